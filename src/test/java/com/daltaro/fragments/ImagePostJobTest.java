package com.daltaro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import com.creator.xmen.R;
import com.daltaro.AppHost;
import com.daltaro.CreateSteps;
import com.daltaro.activities.WorkspaceActivity;
import com.fasterxml.jackson.databind.JsonNode;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 48, image post: FAB, "Image", a photo from the gallery, the editor, the publish dialog with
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

  /** The device's media store, holding one photo. */
  public static class MediaStoreProvider extends ContentProvider {
    public static String photo;

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data"});
      if (uri.getPath().contains("images")) {
        cursor.addRow(new Object[] {1L, photo});
      }
      return cursor;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  @Test
  public void galleryPhotoIsPublishedWithItsCaption() throws Exception {
    host = CreateSteps.launch();
    CreateSteps.logIn(host);
    File photo = CreateSteps.png("photo.png");
    MediaStoreProvider.photo = photo.getAbsolutePath();
    Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

    host.click(R.id.fab_add);
    CreateSteps.tapCreate(host, "IMAGE");
    WorkspaceActivity workspace = host.await(WorkspaceActivity.class);
    RecyclerView gallery = (RecyclerView) host.view(R.id.fragment_gallery_list);
    gallery.getChildAt(0).findViewById(R.id.adapter_gallery_image_1).performClick();
    host.settle();

    EditImageFragment editor =
        (EditImageFragment) workspace.getFragmentManager().findFragmentById(R.id.fragment_container);
    host.view(R.id.fragment_publish_publish).performClick();
    editor.mFilteredImage = BitmapFactory.decodeFile(photo.getPath());
    editor.finishFragment();
    host.settle();

    Dialog publish = ShadowDialog.getLatestDialog();
    ((EditText) publish.findViewById(R.id.content_publish_confirm_dialog_caption)).setText("Sunset at the pier");
    publish.findViewById(R.id.content_publish_confirm_dialog_publish_button).performClick();
    host.settle();

    assertEquals("Upload complete.", ShadowToast.getTextOfLatestToast());
    JsonNode post = CreateSteps.homeStream(host).get(0);
    assertEquals("Sunset at the pier", post.path("name").asText());
    assertEquals("owner_image", post.path("category").asText());
    byte[] media = CreateSteps.fetch(host, post.path("nodes").get(0).path("assets").get(0).path("data").asText());
    assertNotNull(BitmapFactory.decodeByteArray(media, 0, media.length));
    assertTrue(workspace.isFinishing());
  }
}
