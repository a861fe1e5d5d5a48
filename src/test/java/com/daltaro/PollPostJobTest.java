/*
 * Publishes a poll as the creator through the add button and the poll fragment. The first send has
 * no answer images and must fail with a toast and post nothing; the second send follows image
 * picks for both answers and must succeed. Each pick goes through WorkspaceActivity: Robolectric
 * feeds it a gallery result, and JobSteps.deliverResult hands that result back to the home
 * activity. The backend's home stream is read after each send, so the server's data is checked,
 * not only the screen.
 */
package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.activities.WorkspaceActivity;
import com.daltaro.fragments.PublishPollFragment;
import com.fasterxml.jackson.databind.JsonNode;
import java.io.File;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Poll post: FAB, "Poll", question and two answers, each answer's image picked from the
 * device gallery, "Send"; the backend holds the poll with both answers. Without images nothing is
 * sent and the user is told.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PollPostJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void pollWithTwoPictureAnswersIsPublished() throws Exception {
    JobSteps s = JobSteps.launch("topMenu");
    host = s.host;
    TopNavHomeActivity home = s.logIn(JobSteps.CREATOR, JobSteps.CREATOR_PASSWORD);
    host.click(com.creator.xmen.R.id.fab_add);
    s.tapCreate("POLL");
    PublishPollFragment poll =
        (PublishPollFragment) home.getFragmentManager().findFragmentById(com.creator.xmen.R.id.fragment_container);
    // Relies on layout order: question first, then the first and second answer labels.
    List<EditText> fields = JobSteps.views(poll.getView(), EditText.class);
    fields.get(0).setText("Which beach?");
    fields.get(1).setText("North");
    fields.get(2).setText("South");
    TextView send = JobSteps.withText(poll.getView(), "Send");

    send.performClick();
    host.settle();
    assertEquals("Image not found.", ShadowToast.getTextOfLatestToast());
    // An empty stream shows the failed send reached no stored post.
    assertEquals(0, s.homeStream().size());

    pick(home, answerImage(fields.get(1)), JobSteps.png("north.png"));
    pick(home, answerImage(fields.get(2)), JobSteps.png("south.png"));
    send.performClick();
    host.settle();

    assertEquals("Upload complete.", ShadowToast.getTextOfLatestToast());
    JsonNode post = s.homeStream().get(0);
    assertEquals("owner_poll", post.path("category").asText());
    assertEquals("Which beach?", post.path("name").asText());
    // Answers sit under the first node's first interaction; they keep the order in which they were
    // typed.
    JsonNode answers = post.path("nodes").get(0).path("interactions").get(0).path("answers");
    assertEquals("North", answers.get(0).path("label").asText());
    assertEquals("South", answers.get(1).path("label").asText());
    // A value beginning with "http" shows the picked file was uploaded and stored as a URL.
    assertTrue(answers.get(1).path("label_media_url").asText().startsWith("http"));
  }

  /** Taps the answer's image and picks the file in the device's gallery. */
  private void pick(TopNavHomeActivity home, ImageView image, File file) throws Exception {
    // Tapping the image starts the gallery pick from WorkspaceActivity, which the next line waits
    // for.
    image.performClick();
    host.settle();
    WorkspaceActivity workspace = host.await(WorkspaceActivity.class);
    shadowOf(workspace).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"),
        Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    host.settle();
    // The workspace's result reaches the poll fragment only once it is passed on to the home
    // activity.
    JobSteps.deliverResult(home, workspace);
    host.settle();
  }

  private static ImageView answerImage(EditText label) {
    // Each answer's image is the first child of the row that holds its label.
    return (ImageView) ((LinearLayout) label.getParent()).getChildAt(0);
  }
}
