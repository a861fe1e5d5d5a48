/*
 * Drives the inbox's compose flow end to end: JobSteps launches the app against its backend,
 * creates two accounts and logs Amy in. The test then types part of a name, lets simulated time
 * pass, picks the single match and sends a message. The message is checked twice: as the chat text
 * on screen, and as the recipient's own API call sees the stored conversation. The host field
 * links the test to the @After method, which stops the same host after each run.
 */
package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import com.creator.xmen.R;
import com.fasterxml.jackson.databind.JsonNode;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The inbox's compose action searches users by name; the one picked opens as a chat whose
 * first message starts a conversation with him.
 */
@RunWith(RobolectricTestRunner.class)
public class NewConversationJobTest {

  /**
   * Assigned from the launched steps inside the test, so stop() shuts down the host that test
   * started.
   */
  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void composeToAUserFoundByName() throws Exception {
    JobSteps steps = JobSteps.launch("topMenu");
    host = steps.host;
    steps.createUser("amy@compose.example", "amy-password", "Amy");
    JobSteps.Account carl = steps.createUser("carl@compose.example", "carl-password", "Carl");
    steps.logIn("amy@compose.example", "amy-password");

    ((Toolbar) host.view(R.id.toolbar)).getMenu().findItem(R.id.tb_inbox).getActionView().performClick();
    // Runs the main looper's pending work so the inbox is on screen before the compose menu item
    // is looked up.
    host.settle();
    steps.menu(R.id.tb_compose);
    // The first EditText is taken as the search field; "Car" is a prefix of "Carl" but not of
    // "Amy", so exactly one user should match.
    steps.views(EditText.class).get(0).setText("Car");
    // Moves only Robolectric's simulated clock forward, so the test does not really wait two
    // seconds.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));  // the typing pause
    host.settle();
    // The results list is the last ListView on screen, after the inbox's own lists.
    ListView found = steps.views(ListView.class).get(steps.views(ListView.class).size() - 1);
    assertEquals(1, found.getAdapter().getCount());
    assertTrue(host.screenText(), host.screenText().endsWith("Car\n1\nCarl\n"));
    found.performItemClick(found.getChildAt(0), 0, 0);
    host.settle();
    assertTrue(host.screenText(), host.screenText().endsWith("Carl\nSend\n"));

    steps.views(EditText.class).get(steps.views(EditText.class).size() - 1).setText("Hello Carl");
    steps.text("Send").performClick();
    host.settle();
    // Reads page 1, up to 15 entries, of Carl's conversation list as Carl; the newest entry must
    // be Amy's message.
    JsonNode first = carl.call("/api/message/conversation_list/1/15").get(0);
    assertEquals("Hello Carl", first.get("text").asText());
    assertEquals("Amy", first.get("sender_name").asText());
  }
}
