package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import com.creator.xmen.R;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.fragments.PublishTextOnlyFragment;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Text post: FAB, "Text", typed text with a hashtag on the standard background colour,
 * publish; the backend holds a text post with that text and colour. Empty text publishes nothing.
 * The screen's image search pages its results; a page that failed to load loads on the next scroll.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextPostJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void typedTextIsPublished() throws Exception {
    JobSteps s = JobSteps.launch("topMenu");
    host = s.host;
    TopNavHomeActivity home = s.logIn(JobSteps.CREATOR, JobSteps.CREATOR_PASSWORD);
    host.click(R.id.fab_add);
    s.tapCreate("TEXT");
    assertTrue(home.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof PublishTextOnlyFragment);

    host.click(R.id.fragment_publish_publish);
    assertTrue(home.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof PublishTextOnlyFragment);
    assertEquals(0, s.homeStream().size());

    // image search: 45 matching pictures, 40 a page; the second page fails once (network down) as
    // the user scrolls to the end; scrolling to the end again shows the last 5
    JobSteps.Account creator = s.creator();
    for (int i = 1; i <= 45; i++) {
      creator.postImage("Harbor " + i);
    }
    host.click(R.id.fragment_publish_text_search);
    s.search("harbor");
    RecyclerView results = (RecyclerView) host.view(R.id.imagesearch_list);
    assertEquals(40, results.getAdapter().getItemCount());
    String port = AppHost.networkDown();
    try {
      scrollToEnd(results);
    } finally {
      System.setProperty("http.proxyPort", port);
    }
    assertEquals(40, results.getAdapter().getItemCount());
    results.scrollToPosition(0);
    host.settle();
    scrollToEnd(results);
    assertEquals(45, results.getAdapter().getItemCount());
    host.click(R.id.imagesearch_close);

    ((EditText) host.view(R.id.fragment_publish_edit)).setText("Low tide at the pier #sunset");
    host.click(R.id.fragment_publish_publish);

    assertFalse(home.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof PublishTextOnlyFragment);
    JsonNode post = s.homeStream().get(0);
    assertEquals("owner_text", post.path("category").asText());
    JsonNode asset = post.path("nodes").get(0).path("assets").get(0);
    assertEquals("Low tide at the pier #sunset", asset.path("data").asText());
    assertFalse(asset.path("background_color").asText("").isEmpty());
    assertEquals(1, s.account("0", "").call("/api/sequence/detail_list_by_hashtag/sunset/1/15").path("content").size());
  }

  private void scrollToEnd(RecyclerView list) throws Exception {
    list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    host.settle();
  }
}
