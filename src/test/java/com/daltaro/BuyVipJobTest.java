package com.daltaro;

import static com.daltaro.JobSteps.withText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import com.android.vending.billing.InAppBillingService;
import com.creator.xmen.R;
import com.daltaro.activities.SideNavHomeActivity;
import com.daltaro.activities.VipPaygateActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Buying VIP in the side-nav app, for a user who has bought nothing: the drawer's "Subscribe"
 * opens the pay gate with the subscription's price from Google Play; a purchase cancelled there
 * ends on the failure page, whose OK closes the pay gate; the user stays without VIP on the backend.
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
    JobSteps s = JobSteps.launch("sideNav");
    host = s.host;
    JobSteps.Account fan = s.createUser("fan@example.com", "fan-password", "Fan");
    s.logIn("fan@example.com", "fan-password");
    host.settle();
    // Google Play on this device knows the subscription; nothing is bought
    Application app = RuntimeEnvironment.getApplication();
    // This billing instance knows the subscription's details and holds no purchase.
    InAppBillingService play = new InAppBillingService(app);
    play.addSkuDetails("vip_subscription",
        "{\"productId\":\"vip_subscription\",\"type\":\"subs\",\"price\":\"$4.99\",\"title\":\"VIP\"}");
    // Binding the billing intent to the Play Store package now hands the app this instance.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
        new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), play);

    ((DrawerLayout) host.view(R.id.drawer_layout)).openDrawer(GravityCompat.START);
    withText(host.view(R.id.left_drawer_list), "Subscribe").performClick();
    host.await(VipPaygateActivity.class);
    host.settle();

    String screen = host.screenText();
    // The trailing "\n" requires the whole line to match, not just a prefix of a longer text.
    assertTrue(screen, screen.contains("Subscribe for $4.99\n"));

    // the purchase is cancelled on Google Play's screen: OK closes the pay gate, and no VIP chat opens
    VipPaygateActivity payGate = (VipPaygateActivity) host.current();
    withText(host.current().getWindow().getDecorView(), "Subscribe for $4.99").performClick();
    host.settle();
    // The cancel answers the request code of the last started purchase, with no data.
    shadowOf(payGate).callOnActivityResult(shadowOf(payGate).getLastIntentSenderRequest().requestCode,
        Activity.RESULT_CANCELED, null);
    host.settle();
    assertTrue(host.screenText().contains("Your subscription could not be completed.\n"));
    withText(host.current().getWindow().getDecorView(), "OK").performClick();
    host.settle();
    assertTrue(String.valueOf(host.current()), host.current() instanceof SideNavHomeActivity);
    // The backend's own record must still show VIP as inactive.
    assertFalse(fan.call("/api/userinfo/user/" + fan.id).path("vip").path("is_active").asBoolean());
  }
}
