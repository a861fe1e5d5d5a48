package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import com.creator.xmen.R;
import com.daltaro.activities.ContentPage;
import com.daltaro.activities.WorkspaceActivity;
import com.daltaro.fragments.ImagePostJobTest;
import com.fasterxml.jackson.databind.JsonNode;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 26: comment on a post with typed text, with a video from the gallery (through the video
 * editor) and with a GIF from the GIF search (downloaded first).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  /** The device's media store, holding one video. */
  public static class VideoStore extends ImagePostJobTest.MediaStoreProvider {
    static String video;

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data"});
      if (uri.getPath().contains("video")) {
        cursor.addRow(new Object[] {2L, video});
      }
      return cursor;
    }
  }

  @Test
  public void typedVideoAndGifCommentsAreShownAndSaved() throws Exception {
    BrowseSteps browse = BrowseSteps.launch();
    host = browse.host;
    EngageSteps steps = new EngageSteps(host);
    String fan = steps.createFan();
    String id = steps.textPost(EngageSteps.CREATOR, EngageSteps.CREATOR_PASSWORD, "Comment on me");
    browse.mediaPost(EngageSteps.CREATOR, EngageSteps.CREATOR_PASSWORD, "waves.mp4",
        new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}, "name", "Waves", "is_gif_style", "true");
    steps.logIn(EngageSteps.FAN, EngageSteps.FAN_PASSWORD);
    steps.openPost(id);
    ContentPage page = host.await(ContentPage.class);

    ((EditText) host.view(R.id.comment)).setText("First!");
    host.click(R.id.send_button);

    assertNotNull(host.screenText(), EngageSteps.withText(host.view(R.id.activity_content_page_comment_list), "First!"));
    assertEquals("", ((EditText) host.view(R.id.comment)).getText().toString());
    JsonNode comments = steps.get(EngageSteps.FAN, EngageSteps.FAN_PASSWORD, "/api/comment/all/" + id);
    assertEquals(1, comments.size());
    assertEquals("First!", comments.get(0).get("text").asText());
    assertEquals(fan, comments.get(0).get("user_id").asText());

    // a video from the gallery, kept whole in the video editor
    File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
    Files.write(clip.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
    AppHost.video(clip);
    VideoStore.video = clip.getAbsolutePath();
    Robolectric.setupContentProvider(VideoStore.class, "media");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    host.click(R.id.activity_content_page_comment_video);
    WorkspaceActivity workspace = host.await(WorkspaceActivity.class);
    // the editor's preview loops while it shows; Robolectric's frames advance the clock themselves,
    // so the looper would never idle: while the editor shows, frames follow the clock, run in steps
    ShadowChoreographer.setPaused(true);
    ((RecyclerView) host.view(R.id.fragment_gallery_list)).getChildAt(0)
        .findViewById(R.id.adapter_gallery_image_1).performClick();
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    host.view(R.id.fragment_publish_publish).performClick();
    for (int i = 0; i < 100 && !workspace.isFinishing(); i++) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
    host.settle();
    // the frame scheduled meanwhile comes once the clock passes it
    ShadowChoreographer.setPaused(false);
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    host.settle();
    CreateSteps.deliverResult(page, workspace);
    ((EditText) host.view(R.id.comment)).setText("My clip");
    host.click(R.id.send_button);

    // a GIF from the GIF search, which the workspace downloads before handing it back
    host.click(R.id.activity_content_page_comment_gif);
    workspace = host.await(WorkspaceActivity.class);
    ((RecyclerView) host.view(R.id.fragment_gifsearch_list)).getChildAt(1).findViewById(R.id.image_a).performClick();
    host.settle();
    host.click(R.id.next_container);
    CreateSteps.deliverResult(page, workspace);
    host.click(R.id.send_button);

    comments = steps.get(EngageSteps.FAN, EngageSteps.FAN_PASSWORD, "/api/comment/all/" + id);
    assertEquals(3, comments.size());
    assertEquals("My clip", comments.get(1).get("text").asText());
    assertEquals("video", comments.get(1).get("media_type").asText());
    assertEquals("video", comments.get(0).get("media_type").asText());
    byte[] gif = CreateSteps.fetch(host, comments.get(0).get("media_url").asText());
    assertEquals('f', gif[4]);
  }
}
