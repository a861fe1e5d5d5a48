package com.daltaro;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.creator.xmen.R;
import com.daltaro.activities.VipActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 61: a VIP member (whose purchase the backend holds) opens the VIP forum from the drawer; a
 * chat typed and sent there goes over the chat socket and shows in the live chat with its time.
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
    host = SideNavSteps.launch();
    SideNavSteps.Account fan = SideNavSteps.register(host, "vip@example.com", "Vip Fan", "vip-password");
    fan.call("/api/purchase", "google_purchase_token", "receipt-1", "product_sku", "vip_subscription");
    SideNavSteps.logIn(host, "vip@example.com", "vip-password");
    host.settle();

    ((DrawerLayout) host.view(R.id.drawer_layout)).openDrawer(GravityCompat.START);
    label(host.view(R.id.left_drawer_list), "Subscribe").performClick();
    host.await(VipActivity.class);
    host.settle();

    ((EditText) host.view(R.id.composer_input_et)).setText("Hello VIPs");
    host.view(R.id.composer_post_button).performClick();
    String screen = "";
    for (int i = 0; i < 20 && !screen.contains("Hello VIPs"); i++) {
      host.settle();
      screen = SideNavSteps.texts(host.view(R.id.livechat_fragment));
    }
    // the own chat shows the time it was sent
    assertTrue(screen, screen.contains("Vip Fan\n" + AppUtil.formatTimeAgo(System.currentTimeMillis()) + "\nHello VIPs"));
  }

  private static View label(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = label(((ViewGroup) view).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
