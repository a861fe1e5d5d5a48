package com.daltaro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import com.creator.xmen.R;
import com.daltaro.activities.WorkspaceActivity;
import com.fasterxml.jackson.databind.JsonNode;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Video post: FAB, "Video", a clip from the gallery, trimmed in the video editor (the
 * handle to the middle, the bar scrolled on), the publish dialog with a caption and the upload; the
 * backend stores the trimmed file, not the whole clip. A clip the decoder does not know is refused
 * with "The video could not be loaded.". The device's decoder is Robolectric's media shadows: the
 * clip's duration, size and first frame, and one video track, whose samples a remux writes out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPostJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void galleryVideoIsTrimmedAndPublished() throws Exception {
    JobSteps s = JobSteps.launch("topMenu");
    host = s.host;
    s.logIn(JobSteps.CREATOR, JobSteps.CREATOR_PASSWORD);
    // No metadata or track is registered for this file, so the decoder shadows know nothing of it
    // and the app refuses it.
    File unknown = file("unknown.mp4", "a clip the decoder does not know");
    File clip = file("clip.mp4", "the whole clip: header, video and audio");
    // These bytes are the clip's only track samples. A remux writes exactly them, and the final
    // check compares against them.
    byte[] samples = "the clip's video samples".getBytes(StandardCharsets.UTF_8);
    // The duration is in milliseconds: 10000 is a 10 s clip, and the trim handle works within it.
    ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
    ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
    ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
    // A frame at time 0 serves as the clip's first frame. It is 32×24, a tenth of the declared
    // 320×240.
    ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()),
        MediaFormat.createVideoFormat("video/avc", 320, 240), samples);
    // Order matters: the gallery's first cell is the unknown file, the second the clip.
    JobSteps.mediaStore(unknown, clip);

    host.click(R.id.fab_add);
    s.tapCreate("VIDEO");
    host.await(WorkspaceActivity.class);
    RecyclerView gallery = (RecyclerView) host.view(R.id.fragment_gallery_list);
    gallery.getChildAt(0).findViewById(R.id.adapter_gallery_image_1).performClick();
    host.settle();
    // Kept so the wait loop below can tell when a newer dialog, the publish one, has replaced it.
    AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("The video could not be loaded.", shadowOf(refused).getMessage().toString());
    refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.settle();

    // the editor's preview loops for ever: frames run only as the test lets time pass
    ShadowChoreographer.setPaused(true);
    gallery = (RecyclerView) host.view(R.id.fragment_gallery_list);
    gallery.getChildAt(0).findViewById(R.id.adapter_gallery_image_2).performClick();
    frames();
    // Half the display width puts the handle in the middle. On a 400 px wide display the finger
    // lifts at x 200.
    int width = AppUtil.getDisplaySize(host.current()).x;
    touchUp(host.view(R.id.fragment_publish_video_seek_bar), width / 2);
    frames();
    // The bar is scrolled by a fifth of the width before the lift, so the trim starts later in the
    // clip.
    host.view(R.id.fragment_publish_video_bar).scrollTo(width / 5, 0);
    touchUp(host.view(R.id.fragment_publish_video_bar), 0);
    host.view(R.id.fragment_publish_publish).performClick();
    // Waits up to 20 s of wall time for a dialog other than the refusal, letting 50 ms of frames
    // pass each round.
    for (long end = System.currentTimeMillis() + 20000;
        ShadowDialog.getLatestDialog() == refused && System.currentTimeMillis() < end; ) {
      frames();
    }

    s.publish("Soundcheck");
    // Waits for any toast. Its text is checked afterwards, so a different toast fails on the
    // assertion rather than timing out.
    for (long end = System.currentTimeMillis() + 20000;
        ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end; ) {
      frames();
    }

    assertEquals("Upload complete.", ShadowToast.getTextOfLatestToast());
    JsonNode post = s.homeStream().get(0);
    assertEquals("Soundcheck", post.path("name").asText());
    // the trimmed file (the remux of the chosen part: the video samples), not the whole clip
    assertArrayEquals(samples,
        s.fetch(post.path("nodes").get(0).path("assets").get(0).path("data").asText()));
  }

  /** Lets a few frames pass (the choreographer is paused: layout waits for them) and settles. */
  private void frames() throws Exception {
    // Moves the main looper's clock 50 ms. The paused choreographer fires frames only as that time
    // passes.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    host.settle();
  }

  private static File file(String name, String content) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    // The content is arbitrary text. Only the metadata registered for a path makes it decodable.
    Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  /** A finger lifted at x on the screen (the editor reads the raw x). */
  private void touchUp(View view, float x) {
    // Only ACTION_UP is sent, with no DOWN before it, at y 0. Down and event time are both 0.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 0, 0));
  }
}
