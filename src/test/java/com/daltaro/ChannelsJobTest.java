/*
 * Seeds a fan and two creator image posts tagged #cats and #sky, logs the fan in, opens Channels
 * from the toolbar and checks the directory grid for exactly two entries. It then taps the #cats
 * cell and checks that the channel's grid holds only the Kitten post.
 */
package com.daltaro;

import static com.daltaro.JobSteps.FAN;
import static com.daltaro.JobSteps.FAN_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import com.creator.xmen.R;
import com.daltaro.activities.TopNavChannelsActivity;
import com.daltaro.model.Sequence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The toolbar's Channels lists the channel directory, each once; a channel opens its posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ChannelsJobTest {

  private JobSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void channelsListTheDirectoryAndOpenAChannel() throws Exception {
    s = JobSteps.launch("topMenu");
    s.createFan();
    JobSteps.Account creator = s.creator();
    creator.postImage("Kitten #cats");
    creator.postImage("Sunset #sky");
    s.logIn(FAN, FAN_PASSWORD);

    s.menu(R.id.tb_channels);
    assertEquals(TopNavChannelsActivity.class, s.host.current().getClass());
    String text = s.waitFor("#sky");
    assertTrue(text, text.contains("#cats"));
    assertTrue(text, text.contains("#sky"));
    GridView directory = s.views(GridView.class).get(0);
    // For two distinct tags, an adapter count of exactly 2 is what catches a channel listed twice.
    assertEquals(2, directory.getAdapter().getCount());

    // a channel opens its posts, and pages on through its own stream
    for (int i = 0; i < directory.getChildCount(); i++) {
      if (JobSteps.shows(directory.getChildAt(i), "#cats")) {
        directory.performItemClick(directory.getChildAt(i), i, i);
      }
    }
    // Settles so the started channel page comes on top before its posts are awaited.
    s.host.settle();
    text = s.waitFor("Kitten #cats");
    assertTrue(text, text.contains("Kitten #cats"));
    GridView channel = s.views(GridView.class).get(0);
    // A count of 1 shows the #sky post is left out of the #cats channel.
    assertEquals(1, channel.getAdapter().getCount());
    assertEquals("Kitten #cats", ((Sequence) channel.getAdapter().getItem(0)).getName());
  }
}
