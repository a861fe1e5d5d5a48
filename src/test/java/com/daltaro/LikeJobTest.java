/*
 * Each tap of the like icon is checked twice: once on the count the content page shows, and once
 * on the server's own record of the post, fetched with the fan's account. A like that shows on
 * screen but never reached the server therefore fails. The post comes from the creator, and the
 * fan opens it through its deep link after logging in through the app's screens.
 */
package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.creator.xmen.R;
import com.daltaro.activities.ContentPage;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Like a post on its content page, then unlike it. */
@RunWith(RobolectricTestRunner.class)
public class LikeJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void likeThenUnlikeOnTheContentPage() throws Exception {
    JobSteps steps = JobSteps.launch("topMenu");
    host = steps.host;
    // The fan's account has to exist on the backend before logIn types its e-mail and password.
    JobSteps.Account fan = steps.createFan();
    String id = steps.creator().postText("Like me");
    steps.logIn(JobSteps.FAN, JobSteps.FAN_PASSWORD);
    steps.openPost(id);
    host.await(ContentPage.class);
    assertEquals("0", ((TextView) host.view(R.id.likes_count)).getText().toString());

    host.click(R.id.like_icon);
    assertEquals("1", ((TextView) host.view(R.id.likes_count)).getText().toString());
    // call returns only the reply's payload; the post is its first element.
    JsonNode liked = fan.call("/api/sequence/fetch/" + id).get(0);
    assertTrue(liked.get("am_liking").asBoolean());
    assertEquals(1, liked.at("/sequence_counts/likes").asInt());

    host.click(R.id.like_icon);
    assertEquals("0", ((TextView) host.view(R.id.likes_count)).getText().toString());
    JsonNode unliked = fan.call("/api/sequence/fetch/" + id).get(0);
    assertFalse(unliked.get("am_liking").asBoolean());
    assertEquals(0, unliked.at("/sequence_counts/likes").asInt());
  }
}
