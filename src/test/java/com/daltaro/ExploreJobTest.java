package com.daltaro;

import static com.daltaro.BrowseSteps.CREATOR;
import static com.daltaro.BrowseSteps.CREATOR_PASSWORD;
import static com.daltaro.BrowseSteps.FAN;
import static com.daltaro.BrowseSteps.FAN_PASSWORD;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import com.creator.xmen.R;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.fragments.ExploreFragment;
import com.daltaro.model.AbstractSequence;
import com.daltaro.model.Model;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 14: the Explore tab shows its header and the explore stream, most liked first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class ExploreJobTest {

  private BrowseSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void exploreTabShowsTheMostLikedFirst() throws Exception {
    s = BrowseSteps.launch();
    s.createFan();
    String sky = s.mediaPost(CREATOR, CREATOR_PASSWORD, "sky.png", BrowseSteps.png(), "name", "Sunset #sky");
    s.textPost(CREATOR, CREATOR_PASSWORD, "Hello #cats lovers");
    s.post(FAN, FAN_PASSWORD, "/api/sequence/like", "sequence_id", sky);
    s.logIn(FAN, FAN_PASSWORD);
    s.host.await(TopNavHomeActivity.class);

    s.tab(2);
    RecyclerView explore = null;
    for (RecyclerView list : s.views(RecyclerView.class)) {
      if (ExploreFragment.class.toString().equals(list.getTag(R.id.ui_test_stream_tag))) {
        explore = list;
      }
    }
    // the header, then both posts
    long end = System.currentTimeMillis() + 20000;
    while (explore.getAdapter().getItemCount() < 3 && System.currentTimeMillis() < end) {
      s.host.settle();
    }
    assertEquals(3, explore.getAdapter().getItemCount());
    assertEquals(3, explore.getChildCount());
    List<AbstractSequence> shown = Model.getInstance().loadStream("explore", null, null).getStreamData();
    assertEquals("header", shown.get(0).getType());
    assertEquals(sky, shown.get(1).getId());
  }
}
