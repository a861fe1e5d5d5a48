/*
 * Publishes a GIF post through the app and checks what the backend stores. A GIF-style post is
 * first seeded through the app's own upload request so the trending list has one to pick. The
 * creator then taps the FAB, chooses GIF, picks that post, taps Next and publishes with a caption.
 * The home stream must then hold both posts, with the new one first, GIF-style and sharing the
 * seeded post's first asset data. Finally the new post is opened, its player is read from a
 * private field, and the Home key must stop playback.
 */
package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import com.creator.xmen.R;
import com.daltaro.activities.VideoPage;
import com.daltaro.activities.WorkspaceActivity;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.MediaUpload;
import com.daltaro.net.Requests;
import com.daltaro.video.BaseVideoPlayer;
import com.fasterxml.jackson.databind.JsonNode;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * GIF post: FAB, "GIF", a GIF from the trending list (picked, unpicked and picked again),
 * "Next", the publish dialog with a caption; the backend holds a new GIF-style post made from the picked one (remote_id).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifPostJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void trendingGifIsPublished() throws Exception {
    JobSteps s = JobSteps.launch("topMenu");
    host = s.host;
    s.logIn(JobSteps.CREATOR, JobSteps.CREATOR_PASSWORD);
    seedGif("Waves");

    host.click(R.id.fab_add);
    s.tapCreate("GIF");
    host.await(WorkspaceActivity.class);
    RecyclerView list = (RecyclerView) host.view(R.id.fragment_gifsearch_list);
    // picked, unpicked, picked again
    for (int tap = 0; tap < 3; tap++) {
      // Three taps on the row at adapter position 1 toggle it on, off and on, so it ends picked.
      list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_a).performClick();
      host.settle();
    }
    host.click(R.id.next_container);

    s.publish("Waves again");

    assertEquals("Upload complete.", ShadowToast.getTextOfLatestToast());
    JsonNode posts = s.homeStream();
    // Two posts: the seeded one and the one just published.
    assertEquals(2, posts.size());
    assertEquals("Waves again", posts.get(0).path("name").asText());
    assertTrue(posts.get(0).path("is_gif_style").asBoolean());
    assertEquals(posts.get(1).path("nodes").get(0).path("assets").get(0).path("data").asText(),
        posts.get(0).path("nodes").get(0).path("assets").get(0).path("data").asText());

    // opened, the GIF loops; the Home key pauses it
    s.openPost(posts.get(0).path("id").asText());
    VideoPage page = host.await(VideoPage.class);
    s.surfacesReady();
    // VideoPage keeps its player in a private field named player; renaming that field breaks this
    // reflection.
    Field player = VideoPage.class.getDeclaredField("player");
    player.setAccessible(true);
    BaseVideoPlayer video = (BaseVideoPlayer) player.get(page);
    assertTrue(video.getPlayerControl().isPlaying());
    host.home();
    assertFalse(video.getPlayerControl().isPlaying());
  }

  /** A GIF-style post already on the backend (uploaded through the app's own request). */
  private void seedGif(String name) throws Exception {
    File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "waves.mp4");
    try (FileOutputStream out = new FileOutputStream(clip)) {
      // Writes a twelve-byte file that begins with an MP4 ftyp box header, used as the clip to
      // upload.
      out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
    }
    MediaUpload upload = new MediaUpload();
    upload.setMediaData(clip.getAbsolutePath());
    upload.setIsGifStyle(true);
    upload.setName(name);
    // A one-element array lets the anonymous observer record success, since it cannot assign a
    // local variable.
    final boolean[] done = new boolean[1];
    Requests.uploadMedia(new ResultObserver<String>() {
      @Override
      public void onSuccess(String result) {
        done[0] = true;
      }

      @Override
      public void onFailure(ApiException error) {
        throw new AssertionError(error);
      }
    }, upload);
    host.settle();
    // Settling runs the pending request; if neither callback fired, done stays false and this
    // fails.
    assertTrue(done[0]);
  }
}
