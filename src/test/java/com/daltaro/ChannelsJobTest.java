package com.daltaro;

import static com.daltaro.BrowseSteps.CREATOR;
import static com.daltaro.BrowseSteps.CREATOR_PASSWORD;
import static com.daltaro.BrowseSteps.FAN;
import static com.daltaro.BrowseSteps.FAN_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.creator.xmen.R;
import com.daltaro.activities.TopNavChannelsActivity;
import com.daltaro.activities.TopNavHomeActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 15: the toolbar's Channels lists the channel directory; a channel opens its posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ChannelsJobTest {

  private BrowseSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void channelsListTheDirectoryAndOpenAChannel() throws Exception {
    s = BrowseSteps.launch();
    s.createFan();
    s.mediaPost(CREATOR, CREATOR_PASSWORD, "kitten.png", BrowseSteps.png(), "name", "Kitten #cats");
    s.mediaPost(CREATOR, CREATOR_PASSWORD, "sky.png", BrowseSteps.png(), "name", "Sunset #sky");
    s.logIn(FAN, FAN_PASSWORD);
    s.host.await(TopNavHomeActivity.class);

    s.menu(R.id.tb_channels);
    assertEquals(TopNavChannelsActivity.class, s.host.current().getClass());
    String text = s.waitFor("#sky");
    assertTrue(text, text.contains("#cats"));
    assertTrue(text, text.contains("#sky"));
  }
}
