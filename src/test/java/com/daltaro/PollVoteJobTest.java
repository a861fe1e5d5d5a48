package com.daltaro;

import static org.junit.Assert.assertEquals;

import com.daltaro.activities.PollPage;
import com.fasterxml.jackson.databind.JsonNode;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 28: vote in a poll; the answer is kept and counted. */
@RunWith(RobolectricTestRunner.class)
public class PollVoteJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void tappingAnAnswerVotesForIt() throws Exception {
    host = EngageSteps.launch();
    EngageSteps steps = new EngageSteps(host);
    steps.createFan();
    String id = steps.pollPost(EngageSteps.CREATOR, EngageSteps.CREATOR_PASSWORD,
        "Cats or dogs?", "Cats", "Dogs");
    steps.logIn(EngageSteps.FAN, EngageSteps.FAN_PASSWORD);
    steps.openPost(id);
    host.await(PollPage.class);
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);  // the page reveals the answers after layout
    host.settle();

    EngageSteps.withText(host.current().getWindow().getDecorView(), "Dogs").performClick();
    host.settle();

    JsonNode mine = steps.get(EngageSteps.FAN, EngageSteps.FAN_PASSWORD, "/api/pollresult/fetch/" + id);
    assertEquals(id + "-2", mine.get("answer_id").asText());
    JsonNode summary = steps.get(EngageSteps.FAN, EngageSteps.FAN_PASSWORD,
        "/api/pollresult/summary_by_sequence/" + id);
    assertEquals(0, summary.get(0).get("count").asInt());
    assertEquals(1, summary.get(1).get("count").asInt());
  }
}
