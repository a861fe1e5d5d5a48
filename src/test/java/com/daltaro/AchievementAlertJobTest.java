package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.widget.TextView;
import backend.BackendServer;
import com.creator.xmen.R;
import com.daltaro.video.BaseVideoPlayer;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.exoplayer.ExoPlayer;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * An achievement alert the backend holds for the user comes with a reply; the page shows
 * it in a dialog with the alert's title and description, and its OK button acknowledges it. A
 * level-up's dialog plays a background video, which stops when its OK dismisses it.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementAlertJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void alertShowsInADialogAndOkAcknowledgesIt() throws Exception {
    JobSteps steps = JobSteps.launch("topMenu");
    host = steps.host;
    JobSteps.Account amy = steps.createUser("amy@alert.example", "amy-password", "Amy");
    String clip = amy.postMedia("levelup.mp4", JobSteps.MP4_HEADER, "name", "Level up");
    String video = amy.call("/api/sequence/fetch/" + clip).get(0).findValue("data").asText();
    JsonNode alert = amy.call("/api/alert/create", "type", "achievement", "params",
        "{\"title\":\"First like\",\"description\":\"You liked a post\","
            + "\"user\":{\"id\":" + amy.id + ",\"name\":\"Amy\","
            + "\"fanloyalty\":{\"level\":2,\"progress\":10}}}");
    // and a level-up after it, with a background video
    amy.call("/api/alert/create", "type", "levelUp", "params",
        "{\"title\":\"Level 3\",\"description\":\"You reached level 3\",\"backgroundVideo\":\"" + video + "\","
            + "\"user\":{\"id\":" + amy.id + ",\"name\":\"Amy\",\"fanloyalty\":{\"level\":3,\"progress\":0}}}");
    steps.logIn("amy@alert.example", "amy-password");

    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog != null && dialog.isShowing());
    assertEquals("First like", ((TextView) dialog.findViewById(R.id.title_textview)).getText().toString());
    assertEquals("You liked a post",
        ((TextView) dialog.findViewById(R.id.description_textview)).getText().toString());

    dialog.findViewById(R.id.dismiss_button).performClick();
    host.settle();
    assertFalse(dialog.isShowing());
    assertFalse(pendingAlerts().containsKey(alert.get("id").asText()));

    // the level-up dialog plays its background video; OK stops it with the dialog
    Dialog levelUp = ShadowDialog.getLatestDialog();
    assertEquals("Level 3", ((TextView) levelUp.findViewById(R.id.title_textview)).getText().toString());
    TextureView view = (TextureView) levelUp.findViewById(R.id.sequence_texture_view);
    view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 64, 64);
    BaseVideoPlayer player = playerOf(view);
    for (long end = System.currentTimeMillis() + 20000;
        player.getPlayerStatus() != ExoPlayer.STATE_READY && System.currentTimeMillis() < end; ) {
      host.settle();
    }
    assertEquals(ExoPlayer.STATE_READY, player.getPlayerStatus());
    levelUp.findViewById(R.id.dismiss_button).performClick();
    host.settle();
    assertFalse(levelUp.isShowing());
    assertEquals(ExoPlayer.STATE_IDLE, player.getPlayerStatus());
  }

  /** The player drawing on the video view (its surface listener holds it). */
  private static BaseVideoPlayer playerOf(TextureView view) throws Exception {
    Object listener = view.getSurfaceTextureListener();
    Field player = listener.getClass().getDeclaredField("videoRef");
    player.setAccessible(true);
    return (BaseVideoPlayer) ((WeakReference<?>) player.get(listener)).get();
  }

  /** The alerts the backend still holds (not acknowledged). */
  private Map<?, ?> pendingAlerts() throws Exception {
    Field alerts = BackendServer.class.getDeclaredField("alerts");
    alerts.setAccessible(true);
    return (Map<?, ?>) alerts.get(host.backend);
  }
}
