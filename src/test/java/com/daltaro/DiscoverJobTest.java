package com.daltaro;

import static com.daltaro.JobSteps.FAN;
import static com.daltaro.JobSteps.FAN_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.daltaro.view.UserCardView;
import com.daltaro.view.VicEditText;
import com.fasterxml.jackson.databind.JsonNode;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Discover tab shows suggested people, whose cards follow them, and the trending tags. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class DiscoverJobTest {

  // Set inside the test, after launch, so that stop() can shut the app down.
  private JobSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void discoverShowsPeopleAndTrendingTags() throws Exception {
    s = JobSteps.launch("topMenu");
    JobSteps.Account fan = s.createFan();
    JobSteps.Account creator = s.creator();
    // A third user besides the fan and the creator.
    s.createUser("pal@backend.example", "pal-password", "Pal");
    creator.postText("Hello #cats lovers");
    creator.postText("More #cats");
    creator.postImage("Sunset #sky");
    s.logIn(FAN, FAN_PASSWORD);

    // Tab index 3 is the Discover tab.
    s.tab(3);
    String text = s.waitFor("#sky");
    assertTrue(text, text.contains("Suggested people"));
    assertTrue(text, text.contains("Creator"));
    // the most used tag first
    assertTrue(text, text.contains("Trending tags\n#cats\n#sky"));
    // the search field heads the tab
    assertEquals(1, s.views(VicEditText.class).size());

    // a card's button follows, then unfollows, the user that the card shows
    tapFollow("Creator");
    // The backend's follow list is what counts, not the button's look.
    assertEquals("[Creator]", following(fan));
    tapFollow("Creator");
    assertEquals("[]", following(fan));
  }

  /**
   * Taps the follow button of the card that shows the name; the row is laid out once more (as when
   * an avatar arrives) before the reply.
   */
  private void tapFollow(String name) throws Exception {
    // If no card shows the name, nothing is tapped, and the following() check fails.
    for (UserCardView card : s.views(UserCardView.class)) {
      if (JobSteps.shows(card, name)) {
        // The follow button is the card's last child.
        card.getChildAt(card.getChildCount() - 1).performClick();
        View row = (View) card.getParent();
        // forceLayout alone waits for a traversal. The measure and layout at the row's current
        // size run that pass now, before settle delivers the reply.
        row.forceLayout();
        row.measure(View.MeasureSpec.makeMeasureSpec(row.getWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(row.getHeight(), View.MeasureSpec.EXACTLY));
        row.layout(row.getLeft(), row.getTop(), row.getRight(), row.getBottom());
        s.host.settle();
        return;
      }
    }
  }

  private String following(JobSteps.Account fan) throws Exception {
    List<String> names = new ArrayList<>();
    // The followed users are listed under "users", in the order the backend returns them.
    for (JsonNode user : fan.call("/api/follow/subscribed_to_list/" + fan.id).get("users")) {
      names.add(user.get("name").asText());
    }
    return names.toString();
  }
}
