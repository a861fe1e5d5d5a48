package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.creator.xmen.R;
import com.daltaro.activities.ContentPage;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 31: flag someone else's post from its overflow sheet (one's own offers Delete instead). */
@RunWith(RobolectricTestRunner.class)
public class FlagSequenceJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void flagFromTheOverflowSheet() throws Exception {
    host = EngageSteps.launch();
    EngageSteps steps = new EngageSteps(host);
    String fan = steps.createFan();
    String id = steps.textPost(EngageSteps.CREATOR, EngageSteps.CREATOR_PASSWORD, "Flag me");
    steps.logIn(EngageSteps.FAN, EngageSteps.FAN_PASSWORD);
    steps.openPost(id);
    host.await(ContentPage.class);

    android.view.View row = steps.overflowRow(host.current().getString(R.string.flag));
    assertNull(EngageSteps.withText((android.view.View) row.getParent(),
        host.current().getString(R.string.delete_post)));
    row.performClick();
    host.settle();

    assertEquals(host.current().getString(R.string.flag_successful), ShadowToast.getTextOfLatestToast());
    assertEquals(Collections.singleton(fan), steps.flagsOf(id));
  }
}
