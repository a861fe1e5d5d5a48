package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import com.creator.xmen.R;
import com.daltaro.activities.ContentPage;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A long press on a comment offers edit and delete for one's own, reply and report for
 * someone else's.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActionsJobTest {

  /**
   * Set inside the test, after launch, so that stop() can shut the app down.
   */
  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void editDeleteReplyAndReport() throws Exception {
    JobSteps steps = JobSteps.launch("topMenu");
    host = steps.host;
    JobSteps.Account fan = steps.createFan();
    String id = steps.creator().postText("Talk about me");
    // The ids from the backend replies are used later to find each comment again.
    String theirs = steps.creator().call("/api/comment/add", "sequence_id", id, "text", "Creator says hi").path("id").asText();
    String mine = fan.call("/api/comment/add", "sequence_id", id, "text", "Fan says hi").path("id").asText();
    // The creator's user id, which a stored mention must contain.
    String creator = fan.call("/api/sequence/fetch/" + id).get(0).get("created_by").asText();
    steps.logIn(JobSteps.FAN, JobSteps.FAN_PASSWORD);
    steps.openPost(id);
    ContentPage page = host.await(ContentPage.class);

    // edit my comment: the sheet's first item opens the edit dialog, "Confirm" saves
    actionsAt("Fan says hi", 0);
    // The edit dialog's field is found by the text it starts with.
    EditText edit = (EditText) JobSteps.withText(
        ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), "Fan says hi");
    edit.setText("Fan says hello");
    JobSteps.withText(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(),
        page.getString(R.string.confirm)).performClick();
    host.settle();
    assertEquals("Fan says hello", comment(fan, id, mine).get("text").asText());

    // report theirs: the sheet's second item
    actionsAt("Creator says hi", 1);
    // One report leaves exactly one flag on the comment.
    assertEquals(1, comment(fan, id, theirs).get("flags").asInt());

    // reply to theirs: the first item puts a mention of its author in the comment field
    actionsAt("Creator says hi", 0);
    EditText field = (EditText) host.view(R.id.comment);
    assertTrue(field.getText().toString(), field.getText().toString().contains("Creator"));
    field.append(" thanks");
    host.click(R.id.send_button);
    // The reply is the newest comment, and the list puts the newest first.
    JsonNode reply = fan.call("/api/comment/all/" + id).get(0);
    // The field shows the author's name, but the stored text holds the mention as "@{" followed by
    // the user id and ':'.
    assertTrue(reply.get("text").asText(), reply.get("text").asText().contains("@{" + creator + ":"));

    // delete mine: the sheet's second item
    actionsAt("Fan says hello", 1);
    // withText returns null when no view in the list shows the text.
    assertNull(JobSteps.withText(host.view(R.id.activity_content_page_comment_list), "Fan says hello"));
    // A deleted comment is missing from the backend list, so comment() returns null.
    assertNull(comment(fan, id, mine));
  }

  /** Long-presses the comment row showing the text and taps the sheet's item (first = 0). */
  private void actionsAt(String text, int item) throws Exception {
    View view = JobSteps.withText(host.view(R.id.activity_content_page_comment_list), text);
    // The climb goes up to the row that is a direct child of the RecyclerView, because the row
    // takes the long press and not its text view.
    while (!(view.getParent() instanceof RecyclerView)) {
      view = (View) view.getParent();
    }
    view.performLongClick();
    host.settle();
    // Item meanings depend on who owns the comment: for one's own, 0 edits and 1 deletes; for
    // someone else's, 0 replies and 1 reports.
    shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
    host.settle();
  }

  /** The comment as the backend lists it, or null when it is gone. */
  private static JsonNode comment(JobSteps.Account fan, String sequence, String id) throws Exception {
    for (JsonNode c : fan.call("/api/comment/all/" + sequence)) {
      if (id.equals(c.get("id").asText())) {
        return c;
      }
    }
    return null;
  }
}
