package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.creator.xmen.R;
import com.daltaro.activities.CloseUpViewActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The side-nav close-up view: a feed picture tapped opens its post with its author and text; the toolbar's
 * upvote records the viewer's upvote on the backend and a second tap takes it back; the report
 * item flags the post; the related grid holds the author's other posts, and a related picture
 * tapped opens that post's close-up (a text post's cell opens none).
 */
@RunWith(RobolectricTestRunner.class)
public class CloseUpViewJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void closeUpUpvotesFlagsAndShowsRelatedPosts() throws Exception {
    JobSteps s = JobSteps.launch("sideNav");
    host = s.host;
    JobSteps.Account creator = s.creator();
    creator.postImage("sunset");
    // The pauses give each post its own creation time, so "moon" is always the newest image post
    // and the feed and related-grid order stays fixed.
    Thread.sleep(5);
    creator.postText("Doors open at eight");
    Thread.sleep(5);
    String moon = creator.postImage("moon");
    JobSteps.Account fan = s.createUser("fan@example.com", "fan-password", "Fan");
    fan.postText("Front row again");
    s.logIn("fan@example.com", "fan-password");
    host.settle();

    // The newest image post is "moon", so the first picture in the feed opens its close-up.
    tapFirstImage(host.view(R.id.live_events_list));
    CloseUpViewActivity closeUp = host.await(CloseUpViewActivity.class);
    assertEquals("Creator", ((TextView) host.view(R.id.closeupview_header_authorname)).getText().toString());
    assertEquals("moon", ((TextView) host.view(R.id.caption)).getText().toString());

    s.menu(R.id.tb_closeupview_bump);
    assertEquals(1, creator.call("/api/content/fetch/" + moon).path("totalEngagements").path("votes").asInt());
    s.menu(R.id.tb_closeupview_bump);
    // The second tap takes the upvote back, so the count falls from 1 to 0.
    assertEquals(0, creator.call("/api/content/fetch/" + moon).path("totalEngagements").path("votes").asInt());

    s.menu(R.id.tb_closeupview_report_flag);
    assertEquals("Reported. Thank you.", ShadowToast.getTextOfLatestToast());

    RecyclerView related = (RecyclerView) host.view(R.id.related_content_recycler_view);
    // The creator's other two posts, "Doors open at eight" and "sunset". The close-up's own post
    // and the fan's post are not in the grid.
    assertEquals(2, related.getAdapter().getItemCount());
    // scrolled into view: the grid lays its cells out
    related.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
    related.layout(0, 0, 960, 960);
    // the text post's cell opens no close-up
    related.getChildAt(0).findViewById(R.id.related_content_thumbnail_image).performClick();
    host.settle();
    // Identity check: the same close-up instance is still in front, so no new screen opened.
    assertTrue(host.current() == closeUp);
    related.getChildAt(1).findViewById(R.id.related_content_thumbnail_image).performClick();
    host.settle();
    assertTrue(host.current() instanceof CloseUpViewActivity && host.current() != closeUp);
    assertEquals("sunset", ((TextView) host.view(R.id.caption)).getText().toString());
  }

  /** Taps the picture of the newest image post in the feed (a picture opens the close-up). */
  private void tapFirstImage(View feed) throws Exception {
    // Rows are searched in layout order, so the first row with an image view is the top-most image
    // post.
    ViewGroup rows = (ViewGroup) feed;
    for (int i = 0; i < rows.getChildCount(); i++) {
      View image = rows.getChildAt(i).findViewById(R.id.image);
      if (image != null) {
        image.performClick();
        host.settle();
        return;
      }
    }
    // The message lists the feed's texts to show what was there instead.
    throw new AssertionError("no image row in\n" + JobSteps.texts(feed));
  }
}
