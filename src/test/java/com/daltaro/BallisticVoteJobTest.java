package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import com.creator.xmen.R;
import com.daltaro.activities.ContentPage;
import com.daltaro.services.GcmIntentService;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An emotive ("ballistic") vote on a post sends the vote type's count ping; a vote type
 * with a cooldown tells when it is ready again.
 */
@RunWith(RobolectricTestRunner.class)
public class BallisticVoteJobTest {

  /**
   * Set inside the test, after launch, so that stop() can shut the app down.
   */
  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void tappingAVoteSendsItsBallisticCountPing() throws Exception {
    JobSteps steps = JobSteps.launch("topMenu");
    host = steps.host;
    steps.createFan();
    String id = steps.creator().postText("Vote on me");
    steps.logIn(JobSteps.FAN, JobSteps.FAN_PASSWORD);
    steps.openPost(id);
    host.await(ContentPage.class);

    // the first vote type of the template is "heart"
    AdapterView<?> votes = (AdapterView<?>) ((ViewGroup) host.view(R.id.ballistics)).getChildAt(0);
    // Position 0 is the "heart" vote: the first vote type of the template.
    votes.performItemClick(votes.getChildAt(0), 0, 0);
    host.settle();

    boolean pinged = false;
    for (String ping : host.backend.trackingLog()) {
      // The ping carries more parameters after sequence_id. Matching up to the '&' that follows
      // the id keeps a longer id with the same start from passing.
      pinged |= ping.startsWith("/api/tracking/ballistic_count?vote=heart&sequence_id=" + id + "&");
    }
    // The whole tracking log is the failure message, so a miss shows which pings were sent.
    assertTrue(host.backend.trackingLog().toString(), pinged);

    // "fire" has a cooldown: its vote sets an alarm, which brings the "ready again" notification
    votes.performItemClick(votes.getChildAt(1), 1, 1);
    host.settle();
    AlarmManager alarms = (AlarmManager) host.current().getSystemService(Context.ALARM_SERVICE);
    // The alarm's PendingIntent is unwrapped to its saved Intent and run straight through
    // GcmIntentService, so no alarm time has to pass.
    Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
    Robolectric.buildIntentService(GcmIntentService.class, alarm).handleIntent();
    NotificationManager manager = (NotificationManager) host.current().getSystemService(Context.NOTIFICATION_SERVICE);
    // Index 0 is read, so the ready-again notification must be the first one posted.
    assertEquals("Your fire vote is ready again", String.valueOf(
        shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
  }
}
