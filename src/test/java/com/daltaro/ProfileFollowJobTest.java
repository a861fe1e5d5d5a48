package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import com.creator.xmen.R;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A message's notification opens its chat; a new follower's notification opens
 * his profile (header and counts) and is marked read; Follow and Unfollow there change whom the
 * user follows on the server; his followers count opens the list of his followers, and back on his
 * profile the header still shows the follow.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFollowJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void followAndUnfollowFromTheProfileANotificationOpens() throws Exception {
    JobSteps steps = JobSteps.launch("topMenu");
    host = steps.host;
    JobSteps.Account bob = steps.createUser("bob@social.example", "bob-password", "Bob");
    JobSteps.Account amy = steps.createUser("amy@social.example", "amy-password", "Amy");
    // Bob follows Amy and later messages her, which gives Amy two notifications.
    bob.call("/api/follow/add", "target_user_id", amy.id, "source", "profile");
    bob.postText("Hello from Bob");
    bob.call("/api/message/send", "to_user_id", amy.id, "text", "Hi Amy");
    steps.logIn("amy@social.example", "amy-password");

    // the inbox's notifications tab lists Bob's message, which opens his chat, and his follow,
    // which opens his profile
    ((Toolbar) host.view(R.id.toolbar)).getMenu().findItem(R.id.tb_inbox).getActionView().performClick();
    host.settle();
    // Tab 1 is the notifications tab.
    steps.views(TabLayout.class).get(0).getTabAt(1).select();
    host.settle();
    ListView notifications = notifications(steps);
    // There are exactly two notifications: the message and the follow.
    assertEquals(2, notifications.getAdapter().getCount());
    // Row 0 is the message and row 1 is the follow.
    notifications.performItemClick(notifications.getChildAt(0), 0, 0);
    host.settle();
    assertTrue(host.screenText(), host.screenText().contains("Send\n0 min. ago\nHi Amy\n"));
    // The chat is pushed over the inbox, and its back arrow returns to the notifications.
    backArrow(host.view(R.id.fragment_container)).performClick();
    host.settle();
    // The list is looked up again after returning, rather than reusing the earlier reference.
    notifications = notifications(steps);
    notifications.performItemClick(notifications.getChildAt(1), 1, 1);
    host.settle();
    // Bob has no followers and Amy does not follow him back yet, so Follow is offered.
    assertTrue(host.screenText(), host.screenText().contains("Bob\n0\nFollowers\nFollow\n"));
    // Bob follows one user, Amy.
    assertEquals("1", ((android.widget.TextView) host.view(R.id.following_count_textview)).getText().toString());
    // Opening the notifications leaves none unread on the server.
    assertEquals(0, amy.call("/api/notification/unread_notification_count").get("unread_count").asInt());

    host.click(R.id.follow);
    // Checked on the server, not only through the button.
    assertEquals("Bob", following(amy));
    assertEquals("1", ((android.widget.TextView) host.view(R.id.follower_count_textview)).getText().toString());

    host.click(R.id.unfollow);
    // After the unfollow Amy follows no one, so the list comes back as an empty string.
    assertEquals("", following(amy));
    assertEquals("0", ((android.widget.TextView) host.view(R.id.follower_count_textview)).getText().toString());

    // followed again, Bob's followers count opens the list of his followers
    host.click(R.id.follow);
    ((View) host.view(R.id.follower_count_textview).getParent()).performClick();
    host.settle();
    assertTrue(host.screenText(), host.screenText().contains("Followers\n1\nAmy"));
    // the list's back arrow returns to his profile, whose rebuilt header still offers Unfollow
    backArrow(host.view(R.id.fragment_container)).performClick();
    host.settle();
    // The follow made before opening the list still shows once the header is rebuilt.
    assertEquals(View.VISIBLE, host.view(R.id.unfollow).getVisibility());
    assertEquals(View.GONE, host.view(R.id.follow).getVisibility());
  }

  /** The notifications tab's list (the pager's last). */
  private static ListView notifications(JobSteps steps) {
    // Takes the last ListView on screen, so a list added after it would be picked instead.
    return steps.views(ListView.class).get(steps.views(ListView.class).size() - 1);
  }

  /** The back arrow of the page pushed over the inbox: the first tappable image on it. */
  private static View backArrow(View view) {
    // Searches depth-first with children in order. The first clickable ImageView wins, and null is
    // returned when there is none.
    if (view instanceof ImageView && view.hasOnClickListeners()) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = backArrow(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The names of the users the account follows, as the server keeps them. */
  private static String following(JobSteps.Account user) throws Exception {
    StringBuilder names = new StringBuilder();
    // Only the first page of 20 users is read, which is enough for the single follow here.
    for (JsonNode u : user.call("/api/follow/subscribed_to_list/" + user.id + "/1/20").get("users")) {
      // Names are comma-joined with no spaces: "Bob" for one name, "" for none.
      names.append(names.length() == 0 ? "" : ",").append(u.get("name").asText());
    }
    return names.toString();
  }
}
