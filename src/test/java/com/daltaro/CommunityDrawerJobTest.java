package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import com.creator.xmen.R;
import com.daltaro.activities.SideNavHomeActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The side-nav home's community drawer: after an e-mail log-in the app lands on the side-nav home,
 * whose drawer lists the creators, the community streams and the trending hashtags; a hashtag
 * tapped there loads that hashtag's posts into the main feed and closes the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityDrawerJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void drawerListsCreatorsStreamsAndHashtagsAndLoadsAHashtag() throws Exception {
    JobSteps s = JobSteps.launch("sideNav");
    host = s.host;
    JobSteps.Account creator = s.creator();
    creator.postText("Soundcheck at noon #stage");
    creator.postText("Doors open at six");
    s.createUser("fan@example.com", "fan-password", "Fan");
    // logIn hands back the side-nav home, kept to check that no other screen replaces it.
    SideNavHomeActivity home = s.logIn("fan@example.com", "fan-password");
    host.settle();

    assertTrue(host.current() instanceof SideNavHomeActivity);
    String drawer = JobSteps.texts(host.view(R.id.left_drawer_list));
    // Each section is a heading, "Subscribe", then its rows, one text per line with a trailing
    // newline. Only "#stage" trends, since only one post has a hashtag.
    assertEquals("CREATORS\nSubscribe\nCreator\nCOMMUNITY\nSubscribe\nMain feed\nTRENDING\nSubscribe\n#stage\n",
        drawer);
    String feed = JobSteps.texts(host.view(R.id.live_events_list));
    // Before a hashtag is chosen, the main feed also shows the untagged post.
    assertTrue(feed, feed.contains("Doors open at six"));

    ((DrawerLayout) host.view(R.id.drawer_layout)).openDrawer(GravityCompat.START);
    s.tapRow(host.view(R.id.left_drawer_list), "#stage");
    feed = JobSteps.texts(host.view(R.id.live_events_list));
    assertTrue(feed, feed.contains("Soundcheck at noon #stage"));
    assertFalse(feed, feed.contains("Doors open at six"));
    assertFalse(((DrawerLayout) host.view(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    // The same home instance: the hashtag loads into its feed without a new screen.
    assertTrue(home == host.current());
  }
}
