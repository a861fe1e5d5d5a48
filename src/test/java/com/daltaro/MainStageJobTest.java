package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.creator.xmen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The side-nav main stage: the home's stage shows the picture the backend has on its main stage
 * (the newest a creator posted; a fan's newer picture does not take it).
 */
@RunWith(RobolectricTestRunner.class)
public class MainStageJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void stageShowsTheCreatorsPicture() throws Exception {
    host = SideNavSteps.launch();
    SideNavSteps.Account creator = SideNavSteps.creator(host);
    String opening = creator.postImage("opening");
    SideNavSteps.Account fan = SideNavSteps.register(host, "fan@example.com", "Fan", "fan-password");
    Thread.sleep(5);
    fan.postImage("fan-shot");
    SideNavSteps.logIn(host, "fan@example.com", "fan-password");
    String url = creator.call("/api/content/fetch/" + opening).path("content").path("image").path("data").asText();
    // the picture shown is the one loaded from the stage post's media (loaded off the main thread)
    long end = System.currentTimeMillis() + 30000;
    do {
      host.settle();
    } while (!showsStagePicture(url) && System.currentTimeMillis() < end);

    ViewGroup stage = (ViewGroup) host.view(R.id.stage_container);
    assertEquals(1, stage.getChildCount());
    assertTrue(showsStagePicture(url));
  }

  private boolean showsStagePicture(String url) {
    ImageView picture = (ImageView) host.view(R.id.stage_imageview);
    return picture != null && picture.getDrawable() instanceof BitmapDrawable
        && MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache())
            .contains(((BitmapDrawable) picture.getDrawable()).getBitmap());
  }
}
