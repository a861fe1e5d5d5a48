package com.daltaro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.android.vending.billing.InAppBillingService;
import com.creator.xmen.R;
import com.daltaro.activities.VipPaygateActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Buying VIP in the side-nav app, for a user who has bought nothing: the drawer's "Subscribe"
 * opens the pay gate with the subscription's price from Google Play, and the user stays without
 * VIP on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyVipJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void unpaidUserSeesThePayGateWithThePrice() throws Exception {
    host = SideNavSteps.launch();
    SideNavSteps.Account fan = SideNavSteps.register(host, "fan@example.com", "Fan", "fan-password");
    SideNavSteps.logIn(host, "fan@example.com", "fan-password");
    host.settle();
    // Google Play on this device knows the subscription; nothing is bought
    Application app = RuntimeEnvironment.getApplication();
    InAppBillingService play = new InAppBillingService(app);
    play.addSkuDetails("vip_subscription",
        "{\"productId\":\"vip_subscription\",\"type\":\"subs\",\"price\":\"$4.99\",\"title\":\"VIP\"}");
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
        new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), play);

    ((DrawerLayout) host.view(R.id.drawer_layout)).openDrawer(GravityCompat.START);
    subscribeLabel(host.view(R.id.left_drawer_list)).performClick();
    host.await(VipPaygateActivity.class);
    host.settle();

    String screen = host.screenText();
    assertTrue(screen, screen.contains("Subscribe for $4.99\n"));
    assertFalse(fan.call("/api/userinfo/user/" + fan.id).path("vip").path("is_active").asBoolean());
  }

  private static View subscribeLabel(View view) {
    if (view instanceof TextView && "Subscribe".equals(((TextView) view).getText().toString())) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = subscribeLabel(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
