/*
 * Drives a post deletion as the fan: two image posts are seeded on the backend, the app opens one
 * from home's list, deletes it through the overflow sheet and its confirmation dialog, and the
 * test checks that the page closed, home still lists the other post and the backend no longer
 * serves the deleted one.
 */
package com.daltaro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import com.creator.xmen.R;
import com.daltaro.activities.ContentPage;
import com.daltaro.activities.TopNavHomeActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Delete my own post from its overflow sheet, after confirming; home's list drops it. */
@RunWith(RobolectricTestRunner.class)
public class DeleteSequenceJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void deleteMyPostAfterConfirming() throws Exception {
    JobSteps steps = JobSteps.launch("topMenu");
    host = steps.host;
    JobSteps.Account fan = steps.createFan();
    fan.postImage("Keep me");
    // Only this post's id is kept; "Keep me" is there to show that home drops just the deleted
    // post.
    String id = fan.postImage("Delete me");
    steps.logIn(JobSteps.FAN, JobSteps.FAN_PASSWORD);
    // the post's cell in home's list opens it
    View cell = JobSteps.withText(host.current().getWindow().getDecorView(), "Delete me");
    // withText returns the view that shows the text, so the loop climbs its parents until it
    // reaches the one holding the cell's clickable container.
    while (cell.findViewById(R.id.base_sequence_view_container) == null) {
      cell = (View) cell.getParent();
    }
    cell.findViewById(R.id.base_sequence_view_container).performClick();
    host.settle();
    ContentPage page = host.await(ContentPage.class);

    steps.overflowRow(host.current().getString(R.string.delete_post)).performClick();
    host.settle();
    // The latest dialog is the confirmation that the delete row opened; its positive button
    // carries out the deletion.
    AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    host.settle();

    assertTrue(page.isFinishing() || page.isDestroyed());
    // home's lists drop its cell
    assertTrue(host.current() instanceof TopNavHomeActivity);
    assertFalse(host.screenText(), host.screenText().contains("Delete me"));
    assertTrue(host.screenText(), host.screenText().contains("Keep me"));
    // The fetch is expected to throw IllegalStateException with a "no such sequence" message; if
    // it returns, fail ends the test.
    try {
      fan.call("/api/sequence/fetch/" + id).get(0);
      fail("the post is still there");
    } catch (IllegalStateException expected) {
      assertTrue(expected.getMessage(), expected.getMessage().contains("no such sequence"));
    }
  }
}
