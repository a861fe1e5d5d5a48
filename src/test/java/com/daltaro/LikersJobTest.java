/*
 * Two accounts, the fan and the creator, like the creator's image post through the backend. Once
 * the fan is logged in, tapping the like text in that post's home row must open LikersActivity,
 * which has to list both names.
 */
package com.daltaro;

import static com.daltaro.JobSteps.FAN;
import static com.daltaro.JobSteps.FAN_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.creator.xmen.R;
import com.daltaro.activities.LikersActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A cell's likes count opens the list of the people who liked the post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class LikersJobTest {

  private JobSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void likesCountOpensTheLikers() throws Exception {
    s = JobSteps.launch("topMenu");
    JobSteps.Account fan = s.createFan();
    JobSteps.Account creator = s.creator();
    String sky = creator.postImage("Sunset #sky");
    fan.call("/api/sequence/like", "sequence_id", sky);
    creator.call("/api/sequence/like", "sequence_id", sky);
    s.logIn(FAN, FAN_PASSWORD);

    // cell waits for the caption and returns the list row that shows it. like_text is then looked
    // up inside that row, so the tap opens this post's likers.
    s.tap(s.cell("Sunset #sky").findViewById(R.id.like_text));
    assertEquals(LikersActivity.class, s.host.current().getClass());
    String text = s.waitFor("Creator");
    assertTrue(text, text.contains("Fan"));
    assertTrue(text, text.contains("Creator"));
  }
}
