package com.daltaro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import com.creator.xmen.R;
import com.daltaro.AppHost;
import com.daltaro.JobSteps;
import com.daltaro.activities.WorkspaceActivity;
import com.fasterxml.jackson.databind.JsonNode;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Image post: FAB, "Image", a photo from the gallery, the editor, the publish dialog with
 * a caption, and the multipart upload; the post is then in the backend's home stream.
 * The editor's GL surface cannot render under Robolectric, so the test hands the editor the frame
 * the GL thread would have captured (the photo unfiltered) and runs the editor's finish step the
 * GL thread posts; filters themselves are not exercised.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePostJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void galleryPhotoIsPublishedWithItsCaption() throws Exception {
    JobSteps s = JobSteps.launch("topMenu");
    host = s.host;
    s.logIn(JobSteps.CREATOR, JobSteps.CREATOR_PASSWORD);
    File photo = JobSteps.png("photo.png");
    // Registered with the media store so it is the gallery's first cell.
    JobSteps.mediaStore(photo);

    host.click(R.id.fab_add);
    s.tapCreate("IMAGE");
    WorkspaceActivity workspace = host.await(WorkspaceActivity.class);
    RecyclerView gallery = (RecyclerView) host.view(R.id.fragment_gallery_list);
    gallery.getChildAt(0).findViewById(R.id.adapter_gallery_image_1).performClick();
    host.settle();

    publishEdited(host, workspace, photo);
    s.publish("Sunset at the pier");

    assertEquals("Upload complete.", ShadowToast.getTextOfLatestToast());
    JsonNode post = s.homeStream().get(0);
    assertEquals("Sunset at the pier", post.path("name").asText());
    assertEquals("owner_image", post.path("category").asText());
    byte[] media = s.fetch(post.path("nodes").get(0).path("assets").get(0).path("data").asText());
    // The uploaded bytes must decode as a bitmap, so the photo went up as an image.
    assertNotNull(BitmapFactory.decodeByteArray(media, 0, media.length));
    // After the upload the workspace closes itself.
    assertTrue(workspace.isFinishing());
  }

  /**
   * The image editor's "Publish": its GL thread would capture the frame (here the picture,
   * unfiltered) and post the editor's finish step; the test does both.
   */
  static void publishEdited(AppHost host, WorkspaceActivity workspace, File picture) throws Exception {
    EditImageFragment editor =
        (EditImageFragment) workspace.getFragmentManager().findFragmentById(R.id.fragment_container);
    // Publish is clicked first. The frame is set after it and before finishFragment(), which reads
    // it.
    host.view(R.id.fragment_publish_publish).performClick();
    editor.mFilteredImage = BitmapFactory.decodeFile(picture.getPath());
    editor.finishFragment();
    // Settling lets the publish dialog show before the caller fills in the caption.
    host.settle();
  }
}
