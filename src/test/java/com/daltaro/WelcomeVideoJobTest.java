package com.daltaro;

import static com.daltaro.JobSteps.FAN;
import static com.daltaro.JobSteps.FAN_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.activities.WelcomePage;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * On first arrival home the welcome page plays the creator's video; "Get started" shows a
 * few seconds in and leads home. A later start lands home without it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class WelcomeVideoJobTest {

  private JobSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void welcomeVideoPlaysThenGetStartedLeadsHome() throws Exception {
    s = JobSteps.launch("topMenu");
    s.createFan();
    // The creator's video is posted before the fan arrives, so the welcome page has it to play.
    s.creator().postMedia("hello.mp4", JobSteps.MP4_HEADER, "name", "Welcome!");
    s.typeLogIn(FAN, FAN_PASSWORD);
    s.host.await(WelcomePage.class);
    assertEquals(WelcomePage.class, s.host.current().getClass());
    // The log holds the path exactly, with no query after it.
    assertTrue(s.host.backend.trackingLog().contains("/api/tracking/welcome_start"));

    s.surfacesReady();
    assertTrue(s.host.backend.trackingLog().contains("/api/tracking/welcome_video_start"));
    // Right after the video starts, "Get started" is not yet shown.
    assertFalse(s.host.screenText().contains("Get started"));
    // Five seconds of main-looper time let the delayed "Get started" appear.
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    s.host.settle();

    s.tap(s.text("Get started"));
    assertTrue(s.host.backend.trackingLog().contains("/api/tracking/get_started_tap"));
    assertEquals(TopNavHomeActivity.class, s.host.current().getClass());

    s.host.relaunch();  // a later start goes home without the welcome page
    assertEquals(TopNavHomeActivity.class, s.host.current().getClass());
  }
}
