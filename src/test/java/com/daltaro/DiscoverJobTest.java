package com.daltaro;

import static com.daltaro.BrowseSteps.CREATOR;
import static com.daltaro.BrowseSteps.CREATOR_PASSWORD;
import static com.daltaro.BrowseSteps.FAN;
import static com.daltaro.BrowseSteps.FAN_PASSWORD;
import static org.junit.Assert.assertTrue;

import com.daltaro.activities.TopNavHomeActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 20: the Discover tab shows suggested people and the trending tags. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class DiscoverJobTest {

  private BrowseSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void discoverShowsPeopleAndTrendingTags() throws Exception {
    s = BrowseSteps.launch();
    s.createFan();
    s.textPost(CREATOR, CREATOR_PASSWORD, "Hello #cats lovers");
    s.textPost(CREATOR, CREATOR_PASSWORD, "More #cats");
    s.mediaPost(CREATOR, CREATOR_PASSWORD, "sky.png", BrowseSteps.png(), "name", "Sunset #sky");
    s.logIn(FAN, FAN_PASSWORD);
    s.host.await(TopNavHomeActivity.class);

    s.tab(3);
    String text = s.waitFor("#sky");
    assertTrue(text, text.contains("Suggested people"));
    assertTrue(text, text.contains("Creator"));
    // the most used tag first
    assertTrue(text, text.contains("Trending tags\n#cats\n#sky"));
  }
}
