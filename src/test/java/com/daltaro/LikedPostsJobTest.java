/*
 * The fan likes only one of the creator's two image posts, through the backend, before logging
 * into the app. The liked-posts list in settings must then show that post's caption and not the
 * other's.
 */
package com.daltaro;

import static com.daltaro.JobSteps.FAN;
import static com.daltaro.JobSteps.FAN_PASSWORD;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings' "Liked posts" lists the posts the user liked, and only those. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class LikedPostsJobTest {

  /**
   * Kept in a field so that stop can end the app after the test, even one that failed.
   */
  private JobSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void likedPostsListsWhatILiked() throws Exception {
    s = JobSteps.launch("topMenu");
    JobSteps.Account fan = s.createFan();
    JobSteps.Account creator = s.creator();
    String sky = creator.postImage("Sunset #sky");
    creator.postImage("Sea #blue");
    fan.call("/api/sequence/like", "sequence_id", sky);
    s.logIn(FAN, FAN_PASSWORD);
    s.openSettings();

    s.tapPreference("liked_posts");
    // waitFor settles until the liked caption shows (or 20 seconds pass), and returns the screen's
    // text. Both checks then read that same text.
    String text = s.waitFor("Sunset #sky");
    assertTrue(text, text.contains("Sunset #sky"));
    assertFalse(text, text.contains("Sea #blue"));
  }
}
