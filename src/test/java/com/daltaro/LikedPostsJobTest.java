package com.daltaro;

import static com.daltaro.BrowseSteps.CREATOR;
import static com.daltaro.BrowseSteps.CREATOR_PASSWORD;
import static com.daltaro.BrowseSteps.FAN;
import static com.daltaro.BrowseSteps.FAN_PASSWORD;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.creator.xmen.R;
import com.daltaro.activities.TopNavHomeActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 23: Settings' "Liked posts" lists the posts the user liked, and only those. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class LikedPostsJobTest {

  private BrowseSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void likedPostsListsWhatILiked() throws Exception {
    s = BrowseSteps.launch();
    s.createFan();
    String sky = s.mediaPost(CREATOR, CREATOR_PASSWORD, "sky.png", BrowseSteps.png(), "name", "Sunset #sky");
    s.mediaPost(CREATOR, CREATOR_PASSWORD, "sea.png", BrowseSteps.png(), "name", "Sea #blue");
    s.post(FAN, FAN_PASSWORD, "/api/sequence/like", "sequence_id", sky);
    s.logIn(FAN, FAN_PASSWORD);
    s.host.await(TopNavHomeActivity.class);
    s.menu(R.id.tb_profile);
    s.menu(R.id.tb_settings);

    s.tapListRow("Liked posts");
    String text = s.waitFor("Sunset #sky");
    assertTrue(text, text.contains("Sunset #sky"));
    assertFalse(text, text.contains("Sea #blue"));
  }
}
