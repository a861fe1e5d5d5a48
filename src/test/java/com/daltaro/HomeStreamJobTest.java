package com.daltaro;

import static com.daltaro.JobSteps.FAN;
import static com.daltaro.JobSteps.FAN_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import com.daltaro.model.AbstractSequence;
import com.daltaro.model.Model;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home tabs load their streams; the Recent tab lists the posts, pages on to older ones
 * after them, and pulls new ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class HomeStreamJobTest {

  private JobSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void recentTabListsPostsPagesAndPullToRefreshBringsNewOnes() throws Exception {
    s = JobSteps.launch("topMenu");
    s.createFan();
    JobSteps.Account creator = s.creator();
    for (int i = 1; i <= 14; i++) {
      creator.postText("Tea note " + i);
    }
    creator.postText("Hello #cats lovers");
    creator.postImage("Sunset #sky");
    s.logIn(FAN, FAN_PASSWORD);

    String text = s.waitFor("Sunset #sky");
    assertTrue(text, text.contains("Recent\nFollowing\nExplore\nDiscover"));
    RecyclerView recent = (RecyclerView) s.cell("Sunset #sky").getParent();
    assertEquals(15, recent.getAdapter().getItemCount());
    assertTrue(s.host.backend.trackingLog().toString().contains("cell-view"));

    // scrolled to its end, the list pages on: the older post comes after the first page
    recent.scrollBy(0, 100000);
    s.host.settle();
    List<AbstractSequence> shown = Model.getInstance().loadStream("recent", null, null).getStreamData();
    assertEquals(16, shown.size());
    assertEquals("Sunset #sky", shown.get(0).getName());
    assertEquals("Tea note 1", shown.get(15).getName());

    // a new post shows after the list is pulled down
    creator.postImage("Fresh #news");
    SwipeRefreshLayout refresh = (SwipeRefreshLayout) recent.getParent();
    s.pull(recent);
    shown = Model.getInstance().loadStream("recent", null, null).getStreamData();
    assertEquals("Fresh #news", shown.get(0).getName());
    assertTrue(s.host.screenText(), s.waitFor("Fresh #news").contains("Fresh #news"));
    assertFalse(refresh.isRefreshing());
  }
}
