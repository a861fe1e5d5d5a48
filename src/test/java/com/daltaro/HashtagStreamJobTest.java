/*
 * Follows a hashtag from its stream and unfollows it from a second visit. The fan searches for
 * cats and opens the #cats result, and the stream must start with the tag and show only the cats
 * post. toggleFollow taps the first toolbar item, and after each toggle the backend is asked
 * whether the fan is subscribed.
 */
package com.daltaro;

import static com.daltaro.JobSteps.FAN;
import static com.daltaro.JobSteps.FAN_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import com.creator.xmen.R;
import com.daltaro.activities.SimpleStreamActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A tapped tag opens its stream (its posts only); the toolbar's toggle follows it, and a
 * post's link to the tag opens it again as followed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class HashtagStreamJobTest {

  private JobSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void tagStreamShowsItsPostsAndFollowsTheTag() throws Exception {
    s = JobSteps.launch("topMenu");
    JobSteps.Account fan = s.createFan();
    JobSteps.Account creator = s.creator();
    creator.postImage("Kitten #cats");
    creator.postImage("Sunset #sky");
    s.logIn(FAN, FAN_PASSWORD);
    s.menu(R.id.tb_search);
    s.search("cats");
    s.tab(1);
    s.tap(s.text("#cats"));

    assertEquals(SimpleStreamActivity.class, s.host.current().getClass());
    // waitFor returns the screen text once the post shows, and that whole text is checked below.
    String text = s.waitFor("Kitten #cats");
    assertTrue(text, text.startsWith("#cats\n"));
    assertTrue(text, text.contains("Kitten #cats"));
    assertFalse(text, text.contains("Sunset #sky"));

    toggleFollow();
    assertTrue(fan.call("/api/hashtag/is_subscribed_to/cats").get("is_subscribed_to").asBoolean());

    // opened again from the post's link, the tag shows as followed: the toggle unfollows it
    TextView title = s.text("Kitten #cats");
    ((Spanned) title.getText()).getSpans(0, title.length(), ClickableSpan.class)[0].onClick(title);
    // Settling after the span click lets the tag stream open again before its toolbar is read.
    s.host.settle();
    toggleFollow();
    assertFalse(fan.call("/api/hashtag/is_subscribed_to/cats").get("is_subscribed_to").asBoolean());
  }

  private void toggleFollow() throws Exception {
    Toolbar toolbar = s.views(Toolbar.class).get(0);
    // Each call looks up the toolbar again rather than keeping one, then fires the first menu item
    // by its id with no flags.
    toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
    s.host.settle();
  }
}
