package com.daltaro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.creator.xmen.R;
import com.daltaro.AppHost;
import com.daltaro.JobSteps;
import com.daltaro.activities.ContentPage;
import com.daltaro.activities.WorkspaceActivity;
import com.fasterxml.jackson.databind.JsonNode;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Remix: an image post's overflow "Meme" opens the editor on the post's picture in meme
 * mode; the meme text and a caption are published as a new post that names the image as its
 * parent, and the image's sheet then counts it. As in ImagePostJobTest, the test hands the editor
 * the frame its GL thread would capture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemixJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void imagePostIsRemixedAsAMeme() throws Exception {
    JobSteps s = JobSteps.launch("topMenu");
    host = s.host;
    // Posted through the backend before log-in. Its id reopens the post later.
    String sky = s.creator().postImage("sky");
    s.logIn(JobSteps.CREATOR, JobSteps.CREATOR_PASSWORD);
    // The meme flow runs with storage read permission granted before the post opens.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    s.openPost(sky);
    host.await(ContentPage.class);

    // the creator's image post, opened; its overflow sheet's "meme" row
    s.tap(s.overflowRow(host.current().getString(R.string.meme)));
    // the editor, in meme mode on the post's picture: the meme text, then publish
    WorkspaceActivity workspace = host.await(WorkspaceActivity.class);
    ((EditText) host.view(R.id.fragment_publish_edit)).setText("SUCH SKY");
    // The workspace's "file" extra is the picture the editor opened on. It stands as the captured
    // frame.
    ImagePostJobTest.publishEdited(host, workspace, (File) workspace.getIntent().getSerializableExtra("file"));
    s.publish("Sky meme");

    assertEquals("Upload complete.", ShadowToast.getTextOfLatestToast());
    JsonNode post = s.homeStream().get(0);
    assertEquals("Sky meme", post.path("name").asText());
    // The meme category plus is_remix tie the new post to the image as its parent.
    assertEquals("owner_image_meme", post.path("category").asText());
    assertTrue(post.toString(), post.path("is_remix").asBoolean());

    // opened again, the image's overflow sheet counts the meme on its "meme" row
    s.openPost(sky);
    host.await(ContentPage.class);
    View row = s.overflowRow(host.current().getString(R.string.meme));
    // Exactly one meme counts against the image.
    assertEquals("1", ((TextView) row.findViewById(R.id.content_action_sheet_right_column)).getText().toString());
  }
}
