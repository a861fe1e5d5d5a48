package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.creator.xmen.R;
import com.daltaro.activities.ContentPage;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 24: like a post on its content page, then unlike it. */
@RunWith(RobolectricTestRunner.class)
public class LikeJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void likeThenUnlikeOnTheContentPage() throws Exception {
    host = EngageSteps.launch();
    EngageSteps steps = new EngageSteps(host);
    steps.createFan();
    String id = steps.textPost(EngageSteps.CREATOR, EngageSteps.CREATOR_PASSWORD, "Like me");
    steps.logIn(EngageSteps.FAN, EngageSteps.FAN_PASSWORD);
    steps.openPost(id);
    host.await(ContentPage.class);
    assertEquals("0", ((TextView) host.view(R.id.likes_count)).getText().toString());

    host.click(R.id.like_icon);
    assertEquals("1", ((TextView) host.view(R.id.likes_count)).getText().toString());
    JsonNode liked = steps.sequence(EngageSteps.FAN, EngageSteps.FAN_PASSWORD, id);
    assertTrue(liked.get("am_liking").asBoolean());
    assertEquals(1, liked.at("/sequence_counts/likes").asInt());

    host.click(R.id.like_icon);
    assertEquals("0", ((TextView) host.view(R.id.likes_count)).getText().toString());
    JsonNode unliked = steps.sequence(EngageSteps.FAN, EngageSteps.FAN_PASSWORD, id);
    assertFalse(unliked.get("am_liking").asBoolean());
    assertEquals(0, unliked.at("/sequence_counts/likes").asInt());
  }
}
