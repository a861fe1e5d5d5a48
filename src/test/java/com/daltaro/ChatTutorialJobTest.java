package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.creator.xmen.R;
import com.daltaro.activities.ChatTutorialActivity;
import com.daltaro.activities.SideNavHomeActivity;
import com.daltaro.activities.SplashPage;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The side-nav chat tutorial: a user who signs up arrives home under the template's tutorial, which
 * replays its messages into its chat one after another, then shows "Continue", which closes it
 * back to the home; the next start shows no tutorial.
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
    host = JobSteps.launch("sideNav").host;
    host.view(R.id.sign_up_buttons).findViewWithTag("email").performClick();
    ((EditText) waitFor(R.id.enter_email)).setText("fan@example.com");
    ((EditText) host.view(R.id.enter_password)).setText("fan-password");
    host.click(R.id.action_text);
    ((EditText) waitFor(R.id.enter_name)).setText("Fan");
    host.click(R.id.action_text);
    waitFor(R.id.take_picture);
    // Tapping on without taking a picture skips the profile photo.
    host.click(R.id.action_text);  // no profile photo
    if (host.screenText().contains("People to follow")) {
      host.click(R.id.action_text);
    }

    host.await(ChatTutorialActivity.class);
    String chat = host.screenText();
    assertTrue(chat, chat.contains("Welcome to the forum!\n"));
    assertTrue(chat, !chat.contains("The stage above shows what the creator posts."));
    // The button is INVISIBLE, not GONE, while messages are still coming.
    assertEquals(View.INVISIBLE, host.view(R.id.continue_button).getVisibility());

    // Moves the main looper's clock 3 s forward, which releases the second message but not the
    // third.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    chat = host.screenText();
    assertTrue(chat, chat.contains("The stage above shows what the creator posts.\n"));
    assertTrue(chat, !chat.contains("Chat with everyone here"));

    // Another 6 s, 9 s in all, brings the last message and the button.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    chat = host.screenText();
    assertTrue(chat, chat.contains("Chat with everyone here, and tap a post to see it close up.\n"));
    // The Continue button is visible now, so its text ends the screen's lines.
    assertTrue(chat, chat.endsWith("Continue\n"));

    host.click(R.id.continue_button);
    assertTrue(host.current() instanceof SideNavHomeActivity);

    // the next start lands home with no tutorial
    host.start(new Intent(RuntimeEnvironment.getApplication(), SplashPage.class));
    host.await(SideNavHomeActivity.class);
    host.settle();
    assertTrue(String.valueOf(host.current()), host.current() instanceof SideNavHomeActivity);
  }

  /** Settles until the screen shows the view (the server's reply may take a while). */
  private View waitFor(int id) throws Exception {
    for (long end = System.currentTimeMillis() + 30000; host.view(id) == null && System.currentTimeMillis() < end; ) {
      host.settle();
    }
    return host.view(id);
  }
}
