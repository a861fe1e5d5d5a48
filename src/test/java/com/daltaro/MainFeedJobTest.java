package com.daltaro;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import com.creator.xmen.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The side-nav main feed: the home's feed shows the posts the backend's main feed holds, newest
 * first, each row with its author and its text.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFeedJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void feedShowsThePostsNewestFirst() throws Exception {
    JobSteps s = JobSteps.launch("sideNav");
    host = s.host;
    JobSteps.Account creator = s.creator();
    creator.postText("First set list");
    // The pause gives each post a later creation time, so the newest-first order expected below
    // cannot tie.
    Thread.sleep(5);
    creator.postText("Second set list");
    JobSteps.Account fan = s.createUser("fan@example.com", "fan-password", "Fan");
    Thread.sleep(5);
    fan.postText("Front row again");
    s.logIn(JobSteps.CREATOR, JobSteps.CREATOR_PASSWORD);
    host.settle();

    RecyclerView feed = (RecyclerView) host.view(R.id.live_events_list);
    assertEquals(3, feed.getAdapter().getItemCount());
    // Every row reads "0 min. ago" because all three posts are made moments before the feed loads.
    assertEquals("Fan\n0 min. ago\nFront row again\n"
        + "Creator\n0 min. ago\nSecond set list\n"
        + "Creator\n0 min. ago\nFirst set list\n", JobSteps.texts(feed));
  }
}
