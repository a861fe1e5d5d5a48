/*
 * Creates a two-answer poll through the creator's API, opens it as the fan and taps "Dogs". It
 * then reads the fan's own vote and the counts for each answer back from the backend.
 */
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

/** Vote in a poll; the answer is kept and counted. */
@RunWith(RobolectricTestRunner.class)
public class PollVoteJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void tappingAnAnswerVotesForIt() throws Exception {
    JobSteps steps = JobSteps.launch("topMenu");
    host = steps.host;
    JobSteps.Account fan = steps.createFan();
    // The create call returns the new poll's sequence id, which later names both the post and its
    // answers.
    String id = steps.creator().call("/api/poll/create", "name", "Cats or dogs?", "question", "Cats or dogs?",
        "answer1_label", "Cats", "answer2_label", "Dogs").path("sequence_id").asText();
    steps.logIn(JobSteps.FAN, JobSteps.FAN_PASSWORD);
    steps.openPost(id);
    host.await(PollPage.class);
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);  // the page reveals the answers after layout
    host.settle();

    JobSteps.withText(host.current().getWindow().getDecorView(), "Dogs").performClick();
    host.settle();

    JsonNode mine = fan.call("/api/pollresult/fetch/" + id);
    // Answer ids are the sequence id, a dash and the answer's 1-based position, so "Dogs", the
    // second label, is id + "-2".
    assertEquals(id + "-2", mine.get("answer_id").asText());
    JsonNode summary = fan.call("/api/pollresult/summary_by_sequence/" + id);
    // The summary lists answers in order: Cats has 0 votes, and Dogs has the single vote just
    // cast.
    assertEquals(0, summary.get(0).get("count").asInt());
    assertEquals(1, summary.get(1).get("count").asInt());
  }
}
