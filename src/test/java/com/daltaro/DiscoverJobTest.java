package com.daltaro;

import static com.daltaro.BrowseSteps.CREATOR;
import static com.daltaro.BrowseSteps.CREATOR_PASSWORD;
import static com.daltaro.BrowseSteps.FAN;
import static com.daltaro.BrowseSteps.FAN_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.view.UserCardView;
import com.fasterxml.jackson.databind.JsonNode;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 20: the Discover tab shows suggested people, whose cards follow them, and the trending tags. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class DiscoverJobTest {

  private BrowseSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void discoverShowsPeopleAndTrendingTags() throws Exception {
    s = BrowseSteps.launch();
    String fan = s.createFan();
    new SocialSteps(s.host).createUser("pal@backend.example", "pal-password", "Pal");
    s.textPost(CREATOR, CREATOR_PASSWORD, "Hello #cats lovers");
    s.textPost(CREATOR, CREATOR_PASSWORD, "More #cats");
    s.mediaPost(CREATOR, CREATOR_PASSWORD, "sky.png", BrowseSteps.png(), "name", "Sunset #sky");
    s.logIn(FAN, FAN_PASSWORD);
    s.host.await(TopNavHomeActivity.class);

    s.tab(3);
    String text = s.waitFor("#sky");
    assertTrue(text, text.contains("Suggested people"));
    assertTrue(text, text.contains("Creator"));
    // the most used tag first
    assertTrue(text, text.contains("Trending tags\n#cats\n#sky"));

    // a card's button follows, then unfollows, the user that the card shows
    tapFollow("Creator");
    assertEquals("[Creator]", following(fan));
    tapFollow("Creator");
    assertEquals("[]", following(fan));
  }

  /**
   * Taps the follow button of the card that shows the name; the row is laid out once more (as when
   * an avatar arrives) before the reply.
   */
  private void tapFollow(String name) throws Exception {
    for (UserCardView card : s.views(UserCardView.class)) {
      if (BrowseSteps.shows(card, name)) {
        card.getChildAt(card.getChildCount() - 1).performClick();
        View row = (View) card.getParent();
        row.forceLayout();
        row.measure(View.MeasureSpec.makeMeasureSpec(row.getWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(row.getHeight(), View.MeasureSpec.EXACTLY));
        row.layout(row.getLeft(), row.getTop(), row.getRight(), row.getBottom());
        s.host.settle();
        return;
      }
    }
  }

  private String following(String fan) throws Exception {
    List<String> names = new ArrayList<>();
    for (JsonNode user : s.get(FAN, FAN_PASSWORD, "/api/follow/subscribed_to_list/" + fan).get("users")) {
      names.add(user.get("name").asText());
    }
    return names.toString();
  }
}
