package com.daltaro;

import static com.daltaro.JobSteps.FAN;
import static com.daltaro.JobSteps.FAN_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.creator.xmen.R;
import com.daltaro.activities.ContentPage;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.activities.VideoPage;
import com.daltaro.activities.WebViewPage;
import com.daltaro.activities.YoutubeVideoPage;
import com.daltaro.model.Sequence;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A tapped cell opens the page its sequence asks for: an image the content page, a video
 * the video page, a YouTube video the YouTube page, an announcement its web page. A YouTube page
 * opened again starts without the comments an earlier one opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class OpenSequenceJobTest {

  private JobSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void cellsOpenTheirPages() throws Exception {
    s = JobSteps.launch("topMenu");
    JobSteps.Account fan = s.createFan();
    String sky = fan.postImage("Sunset #sky");
    String clip = fan.postMedia("clip.mp4", JobSteps.MP4_HEADER, "name", "Clip of mine");
    String tube = s.creator().call("/api/mediaupload/create", "name", "Tube #music", "remote_id", "dQw4w9WgXcQ")
        .path("sequence_id").asText();
    s.logIn(FAN, FAN_PASSWORD);

    open("Sunset #sky", ContentPage.class, sky);
    open("Clip of mine", VideoPage.class, clip);
    open("Tube #music", YoutubeVideoPage.class, tube);
    assertTrue(s.host.backend.trackingLog().toString().contains("cell-click?sequence_id=" + tube));

    // the comments handle opens its comments; opened again, the page starts without them, as at first
    s.tap(s.cell("Tube #music").findViewById(R.id.base_sequence_view_container));
    s.tap(s.host.view(R.id.youtube_handle));
    assertEquals(View.VISIBLE, s.host.view(R.id.content_drawer_container).getVisibility());
    s.back();
    s.tap(s.cell("Tube #music").findViewById(R.id.base_sequence_view_container));
    assertEquals(View.VISIBLE, s.host.view(R.id.youtube_comments_layout).getVisibility());
    assertEquals(View.GONE, s.host.view(R.id.content_drawer_container).getVisibility());
    s.back();

    // the creator's announcement, on the Following tab, opens its web page
    s.tab(1);
    JsonNode following = fan.call("/api/stream/following/1/15").get("content");
    open("Community news", WebViewPage.class, following.get(following.size() - 1).get("id").asText());
  }

  private void open(String cell, Class<? extends Activity> page, String id) throws Exception {
    s.tap(s.cell(cell).findViewById(R.id.base_sequence_view_container));
    assertEquals(page, s.host.current().getClass());
    assertEquals(id, ((Sequence) s.host.current().getIntent().getSerializableExtra("sequence")).getId());
    s.back();
    assertEquals(TopNavHomeActivity.class, s.host.current().getClass());
  }
}
