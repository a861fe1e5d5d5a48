package com.daltaro;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.AdapterView;
import com.creator.xmen.R;
import com.daltaro.activities.ContentPage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 25: an emotive ("ballistic") vote on a post sends the vote type's count ping. */
@RunWith(RobolectricTestRunner.class)
public class BallisticVoteJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void tappingAVoteSendsItsBallisticCountPing() throws Exception {
    host = EngageSteps.launch();
    EngageSteps steps = new EngageSteps(host);
    steps.createFan();
    String id = steps.textPost(EngageSteps.CREATOR, EngageSteps.CREATOR_PASSWORD, "Vote on me");
    steps.logIn(EngageSteps.FAN, EngageSteps.FAN_PASSWORD);
    steps.openPost(id);
    host.await(ContentPage.class);

    // the first vote type of the template is "heart"
    AdapterView<?> votes = (AdapterView<?>) ((ViewGroup) host.view(R.id.ballistics)).getChildAt(0);
    votes.performItemClick(votes.getChildAt(0), 0, 0);
    host.settle();

    boolean pinged = false;
    for (String ping : host.backend.trackingLog()) {
      pinged |= ping.startsWith("/api/tracking/ballistic_count?vote=heart&sequence_id=" + id + "&");
    }
    assertTrue(host.backend.trackingLog().toString(), pinged);
  }
}
