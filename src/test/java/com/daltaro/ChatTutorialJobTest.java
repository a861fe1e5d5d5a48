package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.creator.xmen.R;
import com.daltaro.activities.ChatTutorialActivity;
import com.daltaro.activities.SideNavHomeActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The side-nav chat tutorial: opened over the home, it replays the template's tutorial messages
 * into its chat one after another, then shows "Continue", which closes it back to the home.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTutorialJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void tutorialReplaysTheMessagesThenContinues() throws Exception {
    host = SideNavSteps.launch();
    SideNavSteps.register(host, "fan@example.com", "Fan", "fan-password");
    SideNavSteps.logIn(host, "fan@example.com", "fan-password");
    host.settle();

    host.start(new Intent(RuntimeEnvironment.getApplication(), ChatTutorialActivity.class));
    host.settle();
    String chat = host.screenText();
    assertTrue(chat, chat.contains("Welcome to the forum!\n"));
    assertTrue(chat, !chat.contains("The stage above shows what the creator posts."));
    assertEquals(View.INVISIBLE, host.view(R.id.continue_button).getVisibility());

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    chat = host.screenText();
    assertTrue(chat, chat.contains("The stage above shows what the creator posts.\n"));
    assertTrue(chat, !chat.contains("Chat with everyone here"));

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    chat = host.screenText();
    assertTrue(chat, chat.contains("Chat with everyone here, and tap a post to see it close up.\n"));
    assertTrue(chat, chat.endsWith("Continue\n"));

    host.click(R.id.continue_button);
    assertTrue(host.current() instanceof SideNavHomeActivity);
  }
}
