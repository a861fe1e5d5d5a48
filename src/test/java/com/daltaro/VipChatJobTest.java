package com.daltaro;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import com.creator.xmen.R;
import com.daltaro.activities.VipActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A VIP member (whose purchase the backend holds) opens the VIP forum from the drawer; a
 * chat typed and sent there goes over the chat socket and shows in the live chat with its time.
 * Typing a "#" in the composer suggests the backend's hashtags, each time one is started.
 */
@RunWith(RobolectricTestRunner.class)
public class VipChatJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void vipMemberSendsAChat() throws Exception {
    JobSteps s = JobSteps.launch("sideNav");
    host = s.host;
    JobSteps.Account fan = s.createUser("vip@example.com", "vip-password", "Vip Fan");
    fan.call("/api/purchase", "google_purchase_token", "receipt-1", "product_sku", "vip_subscription");
    fan.postText("Beach day #summer");
    fan.postText("Night out #party");
    s.logIn("vip@example.com", "vip-password");
    host.settle();

    ((DrawerLayout) host.view(R.id.drawer_layout)).openDrawer(GravityCompat.START);
    JobSteps.withText(host.view(R.id.left_drawer_list), "Subscribe").performClick();
    host.await(VipActivity.class);
    host.settle();

    ((EditText) host.view(R.id.composer_input_et)).setText("Hello VIPs");
    host.view(R.id.composer_post_button).performClick();
    String screen = "";
    for (int i = 0; i < 20 && !screen.contains("Hello VIPs"); i++) {
      host.settle();
      screen = JobSteps.texts(host.view(R.id.livechat_fragment));
    }
    // the own chat shows the time it was sent
    assertTrue(screen, screen.contains("Vip Fan\n" + AppUtil.formatTimeAgo(System.currentTimeMillis()) + "\nHello VIPs"));

    // "#su" finds #summer; after a space a new "#" suggests every tag again, #party too
    for (String typed : new String[] {"#", "s", "u", " ", "#"}) {
      ((EditText) host.view(R.id.composer_input_et)).append(typed);
      host.settle();
    }
    String tags = JobSteps.texts(host.view(R.id.composer_hashtag_rv));
    assertTrue(tags, tags.contains("#party"));
  }
}
