package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import com.creator.xmen.R;
import com.daltaro.activities.LoginAndRegistrationPage;
import com.daltaro.activities.ProfileActivity;
import com.daltaro.activities.PushNotificationsPage;
import com.daltaro.activities.SimpleStreamActivity;
import com.daltaro.activities.VipPaygateActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The side-nav forum profile: the home's right-nav button opens the signed-in user's profile with
 * their name and a grid of their own posts; its menu's "Log out" ends the session on the backend
 * and returns to the login page. The menu's other items open what the app offers for them
 * elsewhere (liked posts, notifications, push settings, feedback mail, terms), and the creator's
 * profile offers VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumProfileJobTest {

  private AppHost host;
  /**
   * A field so that back() presses Back on the same steps.
   */
  private JobSteps s;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void profileShowsOwnPostsAndLogsOut() throws Exception {
    s = JobSteps.launch("sideNav");
    host = s.host;
    // The creator posts too, so the profile grid is seen to hold the fan's own posts only.
    s.creator().postImage("stage");
    JobSteps.Account fan = s.createUser("fan@example.com", "fan-password", "Fan");
    fan.postImage("front-row");
    fan.postText("Best night ever");
    s.logIn("fan@example.com", "fan-password");
    host.settle();

    host.click(R.id.right_nav);
    host.await(ProfileActivity.class);
    assertTrue(host.screenText(), host.screenText().contains("Fan\n"));
    RecyclerView related = (RecyclerView) host.view(R.id.related_content_recycler_view);
    // Two: the fan's image and text posts, not the creator's.
    assertEquals(2, related.getAdapter().getItemCount());

    s.menu(R.id.log_out);
    host.await(LoginAndRegistrationPage.class);
    // After the app logs out, the session made at account creation must no longer sign calls. The
    // backend refuses it with this exact message.
    try {
      fan.call("/api/message/unread_message_count");
      fail("the session still holds after logging out");
    } catch (IllegalStateException expected) {
      assertEquals("/api/message/unread_message_count: invalid user or signature", expected.getMessage());
    }
  }

  @Test
  public void profileMenusOpenWhatTheAppOffersElsewhere() throws Exception {
    s = JobSteps.launch("sideNav");
    host = s.host;
    JobSteps.Account creator = s.creator();
    String stage = creator.postImage("stage");
    JobSteps.Account fan = s.createUser("fan@example.com", "fan-password", "Fan");
    // Each likes the other's post: "stage" shows in the fan's liked posts, and the creator's like
    // reaches the fan's notifications.
    creator.call("/api/sequence/like", "sequence_id", fan.postText("Best night ever"));
    fan.call("/api/sequence/like", "sequence_id", stage);
    s.logIn("fan@example.com", "fan-password");
    host.settle();
    host.click(R.id.right_nav);
    ProfileActivity profile = host.await(ProfileActivity.class);

    s.menu(R.id.upvoted_posts);
    assertTrue(host.screenText(), host.current() instanceof SimpleStreamActivity && host.screenText().contains("stage\n"));
    back(profile);
    s.menu(R.id.notifications);
    // the creator's like, as the inbox lists it
    assertTrue(host.screenText(), host.current() instanceof SimpleStreamActivity && host.screenText().contains("Creator\n"));
    back(profile);
    s.menu(R.id.push_notification_settings);
    assertTrue(host.current() instanceof PushNotificationsPage);
    back(profile);
    ((Toolbar) host.view(R.id.toolbar)).getMenu().performIdentifierAction(R.id.feedback, 0);
    // Feedback starts a mail intent, which is read from the profile's shadow rather than followed
    // to a new screen.
    Intent mail = shadowOf(profile).getNextStartedActivity();
    // Action, scheme and address are compared as one string, so a failure shows all three.
    assertEquals(Intent.ACTION_SENDTO + " mailto:support@backend.example", mail.getAction() + " " + mail.getScheme() + ":" + mail.getData().getSchemeSpecificPart());
    s.menu(R.id.terms_of_service);
    String terms = shadowOf((WebView) host.view(R.id.announcement_webview)).getLastLoadDataWithBaseURL().data;
    assertTrue(terms, terms.contains("<h1>Terms of service</h1>"));
    back(profile);

    // the creator's profile (from the drawer) offers VIP: the pay gate for a fan who has not bought it
    back(null);
    ((DrawerLayout) host.view(R.id.drawer_layout)).openDrawer(GravityCompat.START);
    // The drawer's "Creator" row must show that one text only.
    s.tapRow(host.view(R.id.left_drawer_list), "Creator");
    host.await(ProfileActivity.class);
    s.menu(R.id.vip_subscribe);
    assertTrue(String.valueOf(host.current()), host.current() instanceof VipPaygateActivity);
  }

  /** Back, as the system back key, to the given activity (or the one below). */
  private void back(Activity to) throws Exception {
    s.back();
    assertTrue(to == null || host.current() == to);
  }
}
