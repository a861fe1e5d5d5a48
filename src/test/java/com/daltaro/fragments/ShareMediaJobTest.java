/*
 * Sends a PNG to SplashPage with an ACTION_SEND intent while the creator is logged in. The test
 * expects the workspace to open in external-image publish mode, then reuses ImagePostJobTest's
 * publish step. It checks the newest home-stream post's caption and whether its fetched bytes
 * decode as a bitmap.
 */
package com.daltaro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import com.daltaro.AppHost;
import com.daltaro.JobSteps;
import com.daltaro.activities.ActivityType;
import com.daltaro.activities.SplashPage;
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

import static org.robolectric.Shadows.shadowOf;

/**
 * Share media into the app: another app sends a picture (ACTION_SEND) to SplashPage; the
 * logged-in user gets the image editor, publishes with a caption, and the backend holds the post.
 * As in ImagePostJobTest the GL frame capture is handed to the editor (no GL under Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareMediaJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void sharedPictureIsPublished() throws Exception {
    JobSteps s = JobSteps.launch("topMenu");
    host = s.host;
    s.logIn(JobSteps.CREATOR, JobSteps.CREATOR_PASSWORD);
    // The permission is granted before the share intent starts, so it is already in place when
    // SplashPage handles the shared stream.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    File photo = JobSteps.png("shared.png");

    Intent send = new Intent(Intent.ACTION_SEND).setClass(RuntimeEnvironment.getApplication(), SplashPage.class)
        .setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
    // The picture goes both as EXTRA_STREAM and as ClipData with the same URI and MIME type, so a
    // reader of either finds it.
    send.setClipData(new ClipData(new ClipDescription("shared", new String[] {"image/png"}),
        new ClipData.Item(Uri.fromFile(photo))));
    host.start(send);
    host.settle();

    WorkspaceActivity workspace = host.await(WorkspaceActivity.class);
    assertEquals(ActivityType.IMAGE_EXTERNAL_PUBLISH, workspace.getIntent().getSerializableExtra("workspaceMode"));
    // The same file is decoded as the captured frame, so the uploaded image is the shared picture,
    // unfiltered.
    ImagePostJobTest.publishEdited(host, workspace, photo);
    s.publish("Sent from the gallery app");

    assertEquals("Upload complete.", ShadowToast.getTextOfLatestToast());
    JsonNode post = s.homeStream().get(0);
    assertEquals("Sent from the gallery app", post.path("name").asText());
    // The asset's data field is fetched from the backend, and a non-null decode shows that image
    // bytes were stored, not just a post.
    byte[] media = s.fetch(post.path("nodes").get(0).path("assets").get(0).path("data").asText());
    assertNotNull(BitmapFactory.decodeByteArray(media, 0, media.length));
  }
}
