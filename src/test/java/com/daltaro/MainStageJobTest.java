package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.creator.xmen.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The side-nav main stage: the home's stage shows the picture the backend has on its main
 * stage (the newest a creator posted; a fan's newer picture does not take it). The stage loads its
 * picture twice, at two sizes, and either may land last: what is checked is the picture's colours.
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
    // The fan posts after the creator, and the stage must still show the creator's picture.
    JobSteps.Account fan = s.createUser("fan@example.com", "fan-password", "Fan");
    // The short pause makes the fan's picture the newer one.
    Thread.sleep(5);
    fan.postImage("fan-shot");
    s.logIn("fan@example.com", "fan-password");
    String url = creator.call("/api/content/fetch/" + opening).path("content").path("image").path("data").asText();
    byte[] png = s.fetch(url);
    // The expected colour is the source PNG's top-left pixel. Comparing colours rather than URLs
    // or sizes lets either of the two loads pass.
    int colour = BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);

    // the picture arrives through the image loader's own threads
    long end = System.currentTimeMillis() + 30000;
    // Settles until the colour matches or 30 s pass. The final assertion prints both colours in
    // hex.
    while (!near(shownColour(), colour) && System.currentTimeMillis() < end) {
      host.settle();
    }
    // The container holds exactly one child view.
    assertEquals(1, ((ViewGroup) host.view(R.id.stage_container)).getChildCount());
    assertTrue(Integer.toHexString(colour) + " " + Integer.toHexString(shownColour()), near(shownColour(), colour));
  }

  /** The same colour as far as the loader's 16-bit bitmaps keep it (8 a channel). */
  private static boolean near(int a, int b) {
    // Each channel must differ by strictly less than 8. For example, 0xFF against 0xF8 differs by
    // 7 and matches, while 0xFF against 0xF7 differs by 8 and does not.
    return Math.abs(Color.red(a) - Color.red(b)) < 8 && Math.abs(Color.green(a) - Color.green(b)) < 8
        && Math.abs(Color.blue(a) - Color.blue(b)) < 8;
  }

  /** The top-left pixel of the stage's picture (0 while none is shown). */
  private int shownColour() {
    ImageView picture = (ImageView) host.view(R.id.stage_imageview);
    Bitmap bitmap = picture != null && picture.getDrawable() instanceof BitmapDrawable
        ? ((BitmapDrawable) picture.getDrawable()).getBitmap() : null;
    // A missing view, a non-bitmap drawable and a missing bitmap all read as 0.
    return bitmap == null ? 0 : bitmap.getPixel(0, 0);
  }
}
