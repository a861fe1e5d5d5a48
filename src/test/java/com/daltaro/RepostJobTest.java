/*
 * Reposts the creator's text post as the fan from the post page's overflow sheet. The toast and
 * the server copy of the post are then both checked.
 */
package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.creator.xmen.R;
import com.daltaro.activities.ContentPage;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Repost a post from its overflow sheet. */
@RunWith(RobolectricTestRunner.class)
public class RepostJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void repostFromTheOverflowSheet() throws Exception {
    JobSteps steps = JobSteps.launch("topMenu");
    host = steps.host;
    JobSteps.Account fan = steps.createFan();
    String id = steps.creator().postText("Repost me");
    steps.logIn(JobSteps.FAN, JobSteps.FAN_PASSWORD);
    steps.openPost(id);
    host.await(ContentPage.class);

    // The row is found by its resource string, so the test follows the app's own wording.
    steps.overflowRow(host.current().getString(R.string.repost)).performClick();
    host.settle();

    assertEquals(host.current().getString(R.string.repost_successful), ShadowToast.getTextOfLatestToast());
    // The fetch returns an array with one post; has_reposted is for the calling fan, and the count
    // sits under sequence_counts.
    JsonNode post = fan.call("/api/sequence/fetch/" + id).get(0);
    assertTrue(post.get("has_reposted").asBoolean());
    assertEquals(1, post.at("/sequence_counts/reposts").asInt());
  }
}
