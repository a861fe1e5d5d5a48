package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.creator.xmen.R;
import com.daltaro.activities.VipActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The side-nav main stage: the home's stage shows the picture the backend has on its main
 * stage (the newest a creator posted; a fan's newer picture does not take it). The stage loads its
 * picture twice, at two sizes, and either may land last: what is checked is the picture's colours.
 * A stage picture deleted before the VIP forum's stage fetches it is asked for again only after a pause.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainStageJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void stageShowsTheCreatorsPicture() throws Exception {
    JobSteps s = JobSteps.launch("sideNav");
    host = s.host;
    JobSteps.Account creator = s.creator();
    String opening = creator.postImage("opening");
    JobSteps.Account fan = s.createUser("fan@example.com", "fan-password", "Fan");
    fan.call("/api/purchase", "google_purchase_token", "receipt-1", "product_sku", "vip_subscription");
    Thread.sleep(5);
    fan.postImage("fan-shot");
    s.logIn("fan@example.com", "fan-password");
    String url = creator.call("/api/content/fetch/" + opening).path("content").path("image").path("data").asText();
    byte[] png = s.fetch(url);
    int colour = BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);

    // the picture arrives through the image loader's own threads
    long end = System.currentTimeMillis() + 30000;
    while (!near(shownColour(), colour) && System.currentTimeMillis() < end) {
      host.settle();
    }
    assertEquals(1, ((ViewGroup) host.view(R.id.stage_container)).getChildCount());
    assertTrue(Integer.toHexString(colour) + " " + Integer.toHexString(shownColour()), near(shownColour(), colour));

    // in the VIP forum, whose stage follows the chat socket, the creator puts a picture on the
    // stage and deletes it at once: the forum's fetch of it fails
    ((DrawerLayout) host.view(R.id.drawer_layout)).openDrawer(GravityCompat.START);
    JobSteps.withText(host.view(R.id.left_drawer_list), "Subscribe").performClick();
    host.await(VipActivity.class);
    host.settle();
    String encore = creator.postImage("encore");
    creator.call("/api/sequence/remove", "sequence_id", encore);
    for (int i = 0; i < 3; i++) {
      host.settle();
    }
    // with the clock standing still it has been asked for once, not again at once after each failure
    assertEquals(1, failedFetches(encore));
  }

  /** The failures the app logged of fetching the post (one per request). */
  private static int failedFetches(String id) {
    int n = 0;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppUtil")) {
      n += ("no such sequence " + id).equals(item.msg) ? 1 : 0;
    }
    return n;
  }

  /** The same colour as far as the loader's 16-bit bitmaps keep it (8 a channel). */
  private static boolean near(int a, int b) {
    return Math.abs(Color.red(a) - Color.red(b)) < 8 && Math.abs(Color.green(a) - Color.green(b)) < 8
        && Math.abs(Color.blue(a) - Color.blue(b)) < 8;
  }

  /** The top-left pixel of the stage's picture (0 while none is shown). */
  private int shownColour() {
    ImageView picture = (ImageView) host.view(R.id.stage_imageview);
    Bitmap bitmap = picture != null && picture.getDrawable() instanceof BitmapDrawable
        ? ((BitmapDrawable) picture.getDrawable()).getBitmap() : null;
    return bitmap == null ? 0 : bitmap.getPixel(0, 0);
  }
}
