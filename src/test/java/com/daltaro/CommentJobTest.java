package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import com.creator.xmen.R;
import com.daltaro.activities.ContentPage;
import com.daltaro.activities.WorkspaceActivity;
import com.fasterxml.jackson.databind.JsonNode;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/**
 * Comment on a post with typed text, with a video from the gallery (through the video
 * editor) and with a GIF from the GIF search (downloaded first).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

  /**
   * Set inside the test, after launch, so that stop() can shut the app down.
   */
  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void typedVideoAndGifCommentsAreShownAndSaved() throws Exception {
    JobSteps s = JobSteps.launch("topMenu");
    host = s.host;
    JobSteps.Account fan = s.createFan();
    JobSteps.Account creator = s.creator();
    String id = creator.postText("Comment on me");
    creator.postMedia("waves.mp4", JobSteps.MP4_HEADER, "name", "Waves", "is_gif_style", "true");
    s.logIn(JobSteps.FAN, JobSteps.FAN_PASSWORD);
    s.openPost(id);
    ContentPage page = host.await(ContentPage.class);

    ((EditText) host.view(R.id.comment)).setText("First!");
    host.click(R.id.send_button);

    assertNotNull(host.screenText(), JobSteps.withText(host.view(R.id.activity_content_page_comment_list), "First!"));
    // A sent comment clears the input field.
    assertEquals("", ((EditText) host.view(R.id.comment)).getText().toString());
    JsonNode comments = fan.call("/api/comment/all/" + id);
    assertEquals(1, comments.size());
    assertEquals("First!", comments.get(0).get("text").asText());
    // The comment is stored under the fan who is logged in, not under the post's creator.
    assertEquals(fan.id, comments.get(0).get("user_id").asText());

    // a video from the gallery, kept whole in the video editor
    File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
    // The clip holds only the MP4 header bytes.
    Files.write(clip.toPath(), JobSteps.MP4_HEADER);
    AppHost.video(clip);
    JobSteps.mediaStore(clip);
    host.click(R.id.activity_content_page_comment_video);
    WorkspaceActivity workspace = host.await(WorkspaceActivity.class);
    // the editor's preview loops while it shows; Robolectric's frames advance the clock themselves,
    // so the looper would never idle: while the editor shows, frames follow the clock, run in steps
    ShadowChoreographer.setPaused(true);
    ((RecyclerView) host.view(R.id.fragment_gallery_list)).getChildAt(0)
        .findViewById(R.id.adapter_gallery_image_1).performClick();
    // 100 ms of clock lets the editor load the chosen clip before Publish is tapped.
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    host.view(R.id.fragment_publish_publish).performClick();
    // This waits at most 100 rounds of 20 ms. The real sleep lets work off the main thread go on,
    // and the looper idle runs its callbacks, until the workspace finishes.
    for (int i = 0; i < 100 && !workspace.isFinishing(); i++) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
    host.settle();
    // the frame scheduled meanwhile comes once the clock passes it
    ShadowChoreographer.setPaused(false);
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    host.settle();
    // The workspace's result is handed to the post page by hand.
    JobSteps.deliverResult(page, workspace);
    ((EditText) host.view(R.id.comment)).setText("My clip");
    host.click(R.id.send_button);

    // a GIF from the GIF search, which the workspace downloads before handing it back
    host.click(R.id.activity_content_page_comment_gif);
    workspace = host.await(WorkspaceActivity.class);
    ((RecyclerView) host.view(R.id.fragment_gifsearch_list)).getChildAt(1).findViewById(R.id.image_a).performClick();
    host.settle();
    host.click(R.id.next_container);
    JobSteps.deliverResult(page, workspace);
    host.click(R.id.send_button);

    comments = fan.call("/api/comment/all/" + id);
    // The newest comment comes first: index 0 is the GIF, 1 the clip, 2 "First!".
    assertEquals(3, comments.size());
    assertEquals("My clip", comments.get(1).get("text").asText());
    assertEquals("video", comments.get(1).get("media_type").asText());
    // The GIF search result is kept as a video, so its media_type is "video" too.
    assertEquals("video", comments.get(0).get("media_type").asText());
    byte[] gif = s.fetch(comments.get(0).get("media_url").asText());
    // Byte 4 is 'f', as in an MP4 file's "ftyp" box. So the stored media is the downloaded video
    // file.
    assertEquals('f', gif[4]);
  }
}
