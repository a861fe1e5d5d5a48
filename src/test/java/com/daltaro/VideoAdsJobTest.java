/*
 * Logs in as a fan and taps a video the fan posted. The test then expects VideoPage to open with
 * an ad break on its sequence. Once the surfaces report ready, the page must have built its ad
 * controller, hidden the ad-loading overlay and sent a view-start ping for that clip.
 */
package com.daltaro;

import static com.daltaro.JobSteps.FAN;
import static com.daltaro.JobSteps.FAN_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.creator.xmen.R;
import com.daltaro.activities.VideoPage;
import com.daltaro.model.Sequence;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A video opens on the video page, runs its ad break (the IMA stand-in serves no ad), then
 * plays, with a view-start ping.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class VideoAdsJobTest {

  private JobSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void videoPlaysAfterItsAdBreakWithAViewStartPing() throws Exception {
    s = JobSteps.launch("topMenu");
    JobSteps.Account fan = s.createFan();
    // The returned id is the one the view-start query must carry as sequence_id.
    String clip = fan.postMedia("clip.mp4", JobSteps.MP4_HEADER, "name", "Clip of mine");
    s.logIn(FAN, FAN_PASSWORD);

    s.tap(s.cell("Clip of mine").findViewById(R.id.base_sequence_view_container));
    VideoPage page = s.host.await(VideoPage.class);
    assertNotNull(((Sequence) page.getIntent().getSerializableExtra("sequence")).getAdBreak());
    s.surfacesReady();

    // adController is not public, so the test reads it by reflection, and setAccessible must come
    // before get.
    Field controller = VideoPage.class.getDeclaredField("adController");
    controller.setAccessible(true);
    assertNotNull(controller.get(page));
    assertEquals(View.GONE, s.host.view(R.id.ad_loading_container).getVisibility());
    // The whole log is both the searched text and the failure message, so a failed check shows
    // what was tracked.
    assertTrue(s.host.backend.trackingLog().toString(),
        s.host.backend.trackingLog().toString().contains("/api/tracking/view-start?sequence_id=" + clip));
  }
}
