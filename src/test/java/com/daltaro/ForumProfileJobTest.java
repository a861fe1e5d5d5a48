package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import com.creator.xmen.R;
import com.daltaro.activities.LoginAndRegistrationPage;
import com.daltaro.activities.ProfileActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The side-nav forum profile: the home's right-nav button opens the signed-in user's profile with
 * their name and a grid of their own posts; its menu's "Log out" ends the session on the backend
 * and returns to the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumProfileJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void profileShowsOwnPostsAndLogsOut() throws Exception {
    host = SideNavSteps.launch();
    SideNavSteps.creator(host).postImage("stage");
    SideNavSteps.Account fan = SideNavSteps.register(host, "fan@example.com", "Fan", "fan-password");
    fan.postImage("front-row");
    fan.postText("Best night ever");
    SideNavSteps.logIn(host, "fan@example.com", "fan-password");
    host.settle();

    host.click(R.id.right_nav);
    host.await(ProfileActivity.class);
    assertTrue(host.screenText(), host.screenText().contains("Fan\n"));
    RecyclerView related = (RecyclerView) host.view(R.id.related_content_recycler_view);
    assertEquals(2, related.getAdapter().getItemCount());

    ((Toolbar) host.view(R.id.toolbar)).getMenu().performIdentifierAction(R.id.log_out, 0);
    host.await(LoginAndRegistrationPage.class);
    try {
      fan.call("/api/message/unread_message_count");
      fail("the session still holds after logging out");
    } catch (AssertionError expected) {
      assertEquals("/api/message/unread_message_count: invalid user or signature", expected.getMessage());
    }
  }
}
