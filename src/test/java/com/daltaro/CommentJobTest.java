package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import com.creator.xmen.R;
import com.daltaro.activities.ContentPage;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 26: comment on a post with typed text. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void typedCommentIsShownAndSaved() throws Exception {
    host = EngageSteps.launch();
    EngageSteps steps = new EngageSteps(host);
    String fan = steps.createFan();
    String id = steps.textPost(EngageSteps.CREATOR, EngageSteps.CREATOR_PASSWORD, "Comment on me");
    steps.logIn(EngageSteps.FAN, EngageSteps.FAN_PASSWORD);
    steps.openPost(id);
    host.await(ContentPage.class);

    ((EditText) host.view(R.id.comment)).setText("First!");
    host.click(R.id.send_button);

    assertNotNull(host.screenText(), EngageSteps.withText(host.view(R.id.activity_content_page_comment_list), "First!"));
    assertEquals("", ((EditText) host.view(R.id.comment)).getText().toString());
    JsonNode comments = steps.get(EngageSteps.FAN, EngageSteps.FAN_PASSWORD, "/api/comment/all/" + id);
    assertEquals(1, comments.size());
    assertEquals("First!", comments.get(0).get("text").asText());
    assertEquals(fan, comments.get(0).get("user_id").asText());
  }
}
