package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;
import com.creator.xmen.R;
import com.daltaro.activities.TopNavProfileActivity;
import com.daltaro.activities.TrophyActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The toolbar's profile item opens the user's own profile; its trophy icon opens
 * the trophy case, a grid of the template's achievements, those the user's actions unlocked shown
 * unlocked.
 */
@RunWith(RobolectricTestRunner.class)
public class TrophyCaseJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void ownProfileOpensTheTrophyCase() throws Exception {
    JobSteps steps = JobSteps.launch("topMenu");
    host = steps.host;
    // A user of her own, so her counts start at zero and only her single post has acted.
    JobSteps.Account amy = steps.createUser("amy@trophy.example", "amy-password", "Amy");
    // Posted before she logs in, so the first-post trophy is already due when the case opens.
    amy.postText("Hello from Amy");
    steps.logIn("amy@trophy.example", "amy-password");

    steps.menu(R.id.tb_profile);
    host.await(TopNavProfileActivity.class);
    // The lines are matched in this order: name, follower count, label, button, following count,
    // label.
    assertTrue(host.screenText(), host.screenText().contains("Amy\n0\nFollowers\nEdit profile\n0\nFollowing\n"));

    host.click(R.id.trophy);
    host.await(TrophyActivity.class);
    assertTrue(host.screenText(), host.screenText().contains("First post\nFirst follower\n"));
    // her post has unlocked the first trophy; with no follower the second stays locked
    assertNull(icon(steps, "First post").getColorFilter());
    assertNotNull(icon(steps, "First follower").getColorFilter());

    // after the device turns on her profile, it is still one page deep, so one Back leaves it
    steps.back();
    host.await(TopNavProfileActivity.class);
    // Rotating recreates the activity; the back stack must come through with its single entry.
    host.rotate();
    assertEquals(1, host.current().getFragmentManager().getBackStackEntryCount());
  }

  /** The icon of the trophy titled so. */
  private static ImageView icon(JobSteps steps, String title) throws Exception {
    // The icon is the first child of the title's parent. A change to the cell layout breaks this
    // lookup.
    return (ImageView) ((ViewGroup) steps.text(title).getParent()).getChildAt(0);
  }
}
