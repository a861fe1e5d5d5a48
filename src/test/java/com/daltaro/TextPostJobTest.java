package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

    // Publishing with no text typed must keep the text fragment open and post nothing.
    host.click(R.id.fragment_publish_publish);
    assertTrue(home.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof PublishTextOnlyFragment);
    assertEquals(0, s.homeStream().size());

    ((EditText) host.view(R.id.fragment_publish_edit)).setText("Low tide at the pier #sunset");
    host.click(R.id.fragment_publish_publish);

    assertFalse(home.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof PublishTextOnlyFragment);
    JsonNode post = s.homeStream().get(0);
    assertEquals("owner_text", post.path("category").asText());
    JsonNode asset = post.path("nodes").get(0).path("assets").get(0);
    assertEquals("Low tide at the pier #sunset", asset.path("data").asText());
    // asText("") turns a missing field into "", so an absent colour and an empty one both fail.
    assertFalse(asset.path("background_color").asText("").isEmpty());
    // The tag is looked up without its '#'. Exactly one post carries it, so one publish made one
    // post.
    assertEquals(1, s.account("0", "").call("/api/sequence/detail_list_by_hashtag/sunset/1/15").path("content").size());
  }
}
