/*
 * Drives the Explore tab end to end. The creator posts two tagged items, the fan likes the #sky
 * one and logs in, and the test opens tab 2. It polls until the explore list holds five rows and
 * checks their order against the stream the Model singleton holds. It then taps each trending
 * shelf's follow button twice and asks the backend after every tap whether the fan follows. The
 * JobSteps field is shared with stop(), which shuts its host down after the test.
 */
package com.daltaro;

import static com.daltaro.JobSteps.FAN;
import static com.daltaro.JobSteps.FAN_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.creator.xmen.R;
import com.daltaro.fragments.ExploreFragment;
import com.daltaro.model.AbstractSequence;
import com.daltaro.model.Model;
import com.daltaro.model.Shelf;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Explore tab shows the trending shelves, whose buttons follow, its header and the
 * explore stream, most liked first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class ExploreJobTest {

  private JobSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void exploreTabShowsShelvesThatFollowAndTheMostLikedFirst() throws Exception {
    s = JobSteps.launch("topMenu");
    JobSteps.Account fan = s.createFan();
    String sky = s.creator().postImage("Sunset #sky");
    s.creator().postText("Hello #cats lovers");
    // The like is what puts this post at index 3, ahead of the #cats text post.
    fan.call("/api/sequence/like", "sequence_id", sky);
    s.logIn(FAN, FAN_PASSWORD);

    s.tab(2);
    RecyclerView explore = null;
    // Picks the list whose ui-test tag equals ExploreFragment's class string; if several match,
    // the last one wins.
    for (RecyclerView list : s.views(RecyclerView.class)) {
      if (ExploreFragment.class.toString().equals(list.getTag(R.id.ui_test_stream_tag))) {
        explore = list;
      }
    }
    // the trending shelves (the most used tag, the most liked poster), the header, then both posts
    long end = System.currentTimeMillis() + 20000;
    // Settles the host until five rows arrive or 20000 ms pass; the assertion below reports the
    // count either way.
    while (explore.getAdapter().getItemCount() < 5 && System.currentTimeMillis() < end) {
      s.host.settle();
    }
    assertEquals(5, explore.getAdapter().getItemCount());
    // All five rows must also be laid out as children, which the tall screen from the Config
    // qualifiers allows.
    assertEquals(5, explore.getChildCount());
    List<AbstractSequence> shown = Model.getInstance().loadStream("explore", null, null).getStreamData();
    assertEquals("header", shown.get(2).getType());
    assertEquals(sky, shown.get(3).getId());
    String creator = ((Shelf) shown.get(1)).getUser().getId();

    // the shelves' buttons follow and unfollow the tag and the poster
    View tagFollow = s.cell("#SKY").findViewById(R.id.shelf_trending_follow);
    s.tap(tagFollow);
    assertTrue(fan.call("/api/hashtag/is_subscribed_to/sky").get("is_subscribed_to").asBoolean());
    s.tap(tagFollow);
    assertFalse(fan.call("/api/hashtag/is_subscribed_to/sky").get("is_subscribed_to").asBoolean());
    View userFollow = s.cell("Trending creator").findViewById(R.id.shelf_trending_follow);
    s.tap(userFollow);
    assertTrue(fan.call("/api/follow/is_following/" + creator).get("is_following").asBoolean());
    s.tap(userFollow);
    assertFalse(fan.call("/api/follow/is_following/" + creator).get("is_following").asBoolean());
  }
}
