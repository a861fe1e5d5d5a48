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

/** Job 29: repost a post from its overflow sheet. */
@RunWith(RobolectricTestRunner.class)
public class RepostJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void repostFromTheOverflowSheet() throws Exception {
    host = EngageSteps.launch();
    EngageSteps steps = new EngageSteps(host);
    steps.createFan();
    String id = steps.textPost(EngageSteps.CREATOR, EngageSteps.CREATOR_PASSWORD, "Repost me");
    steps.logIn(EngageSteps.FAN, EngageSteps.FAN_PASSWORD);
    steps.openPost(id);
    host.await(ContentPage.class);

    steps.overflowRow(host.current().getString(R.string.repost)).performClick();
    host.settle();

    assertEquals(host.current().getString(R.string.repost_successful), ShadowToast.getTextOfLatestToast());
    JsonNode post = steps.sequence(EngageSteps.FAN, EngageSteps.FAN_PASSWORD, id);
    assertTrue(post.get("has_reposted").asBoolean());
    assertEquals(1, post.at("/sequence_counts/reposts").asInt());
  }
}
