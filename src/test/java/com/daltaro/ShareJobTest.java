/*
 * Shares the creator's text post as the fan from the overflow sheet. The test checks that the
 * system chooser wraps a plain-text send intent starting with the post text, and that the app sent
 * a share tracking call for that post to the backend.
 */
package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.creator.xmen.R;
import com.daltaro.activities.ContentPage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Share a post from its overflow sheet through the system share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void shareOpensTheShareSheetWithThePost() throws Exception {
    JobSteps steps = JobSteps.launch("topMenu");
    host = steps.host;
    steps.createFan();
    String id = steps.creator().postText("Share me");
    steps.logIn(JobSteps.FAN, JobSteps.FAN_PASSWORD);
    steps.openPost(id);
    host.await(ContentPage.class);

    steps.overflowRow(host.current().getString(R.string.share)).performClick();
    // Read from the application's shadow, which records activities started from any context, and
    // taken before settling.
    Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    host.settle();

    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser carries the real send intent in EXTRA_INTENT.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("text/plain", send.getType());
    // Only the start is checked, so the text may go on after the post's text.
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Share me"));
    boolean pinged = false;
    for (String ping : host.backend.trackingLog()) {
      // The "&" after the id rules out longer ids: with id "12", "sequence_id=123&" does not
      // match.
      pinged |= ping.startsWith("/api/tracking/share?sequence_id=" + id + "&");
    }
    assertTrue(host.backend.trackingLog().toString(), pinged);
  }
}
