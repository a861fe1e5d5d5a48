package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.creator.xmen.R;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen's inbox badge counts unread notifications; the inbox lists
 * a conversation, which opens as a chat that is marked read and takes a reply. The inbox pages
 * its conversations; a pull that fails keeps the paging where it was.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxMessagesJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void readAndAnswerAMessage() throws Exception {
    JobSteps steps = JobSteps.launch("topMenu");
    host = steps.host;
    JobSteps.Account bob = steps.createUser("bob@inbox.example", "bob-password", "Bob");
    JobSteps.Account amy = steps.createUser("amy@inbox.example", "amy-password", "Amy");
    bob.call("/api/follow/add", "target_user_id", amy.id, "source", "profile");
    bob.call("/api/message/send", "to_user_id", amy.id, "text", "Hi Amy");
    steps.logIn("amy@inbox.example", "amy-password");

    // two notifications (the follow and the message) and one unread message: the badge counts
    // the notifications
    View inbox = ((Toolbar) host.view(R.id.toolbar)).getMenu().findItem(R.id.tb_inbox).getActionView();
    TextView badge = (TextView) inbox.findViewById(R.id.text);
    assertEquals(View.VISIBLE, badge.getVisibility());
    assertEquals("2", badge.getText().toString());

    inbox.performClick();
    host.settle();
    assertTrue(host.screenText(), host.screenText().contains("Bob\nHi Amy\n"));
    ListView conversations = steps.views(ListView.class).get(0);
    conversations.performItemClick(conversations.getChildAt(0), 0, 0);
    host.settle();
    assertTrue(host.screenText(), host.screenText().contains("Bob\nSend\n0 min. ago\nHi Amy\n"));
    assertEquals(0, amy.call("/api/message/unread_message_count").get("unread_count").asInt());

    steps.views(EditText.class).get(0).setText("Hi Bob");
    steps.text("Send").performClick();
    host.settle();
    assertTrue(host.screenText(), host.screenText().contains("Hi Amy\nHi Bob\n"));
    JsonNode last = bob.call("/api/message/conversation_list/1/15").get(0);
    assertEquals("Hi Bob", last.get("text").asText());
    assertEquals("Amy", last.get("sender_name").asText());
    assertEquals(false, last.get("is_read").asBoolean());

    // 19 more people write to Amy: the inbox shows 15 conversations, scrolling loads the other 5;
    // a pull while the network is down fails, and scrolling on then adds no conversation twice
    for (int i = 1; i <= 19; i++) {
      steps.createUser("pen" + i + "@inbox.example", "pen-password", "Pen " + i)
          .call("/api/message/send", "to_user_id", amy.id, "text", "Hello " + i);
    }
    steps.back();
    inbox = ((Toolbar) host.view(R.id.toolbar)).getMenu().findItem(R.id.tb_inbox).getActionView();
    steps.tap(inbox);
    conversations = steps.views(ListView.class).get(0);
    assertEquals(15, conversations.getCount());
    scroll(conversations, 14);
    assertEquals(20, conversations.getCount());
    scroll(conversations, 0);
    String port = AppHost.networkDown();
    try {
      steps.pull(conversations);
    } finally {
      System.setProperty("http.proxyPort", port);
    }
    assertEquals(20, conversations.getCount());
    scroll(conversations, 19);
    assertEquals(20, conversations.getCount());
  }

  private void scroll(ListView list, int position) throws Exception {
    list.setSelection(position);
    host.settle();
  }
}
