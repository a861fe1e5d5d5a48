package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.creator.xmen.R;
import com.daltaro.activities.ContentPage;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Flag someone else's post from its overflow sheet (one's own offers Delete instead). */
@RunWith(RobolectricTestRunner.class)
public class FlagSequenceJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  /** A fan opens someone's post, turns the device with its overflow sheet open, then flags it there. */
  @Test
  public void flagFromTheOverflowSheet() throws Exception {
    JobSteps steps = JobSteps.launch("topMenu");
    host = steps.host;
    String fan = steps.createFan().id;
    String id = steps.creator().postText("Flag me");
    steps.logIn(JobSteps.FAN, JobSteps.FAN_PASSWORD);
    steps.openPost(id);
    host.await(ContentPage.class);
    // the device turns with the sheet open: the post stays, and its sheet opens again
    steps.overflowRow(host.current().getString(R.string.flag));
    host.rotate();
    assertTrue(host.current() instanceof ContentPage);

    android.view.View row = steps.overflowRow(host.current().getString(R.string.flag));
    assertNull(JobSteps.withText((android.view.View) row.getParent(),
        host.current().getString(R.string.delete_post)));
    row.performClick();
    host.settle();

    assertEquals(host.current().getString(R.string.flag_successful), ShadowToast.getTextOfLatestToast());
    assertEquals(Collections.singleton(fan), flagsOf(id));
  }

  /** The users (ids) that flagged the post, as the backend keeps them (no call reads them). */
  private java.util.Set<?> flagsOf(String sequenceId) throws Exception {
    java.lang.reflect.Field posts = host.backend.getClass().getDeclaredField("posts");
    posts.setAccessible(true);
    Object post = ((java.util.Map<?, ?>) posts.get(host.backend)).get(sequenceId);
    java.lang.reflect.Field flags = post.getClass().getDeclaredField("flags");
    flags.setAccessible(true);
    return (java.util.Set<?>) flags.get(post);
  }
}
