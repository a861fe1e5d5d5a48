package com.daltaro;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.creator.xmen.R;
import com.daltaro.activities.LoginAndRegistrationPage;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.activities.TopNavSettingsActivity;
import com.daltaro.model.Model;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: Settings' "Log out" ends the session at the server and returns to the login page. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void logOutFromSettings() throws Exception {
    host = AccountSteps.launchToLogin("topMenu");
    AccountSteps.logIn(host, AccountSteps.CREATOR, AccountSteps.CREATOR_PASSWORD);
    host.await(TopNavHomeActivity.class);
    String id = Model.getInstance().getUserLogin().getId();
    String token = Model.getInstance().getUserLogin().getToken();

    AccountSteps.toolbarItem(host, R.id.tb_profile);
    AccountSteps.toolbarItem(host, R.id.tb_settings);
    host.await(TopNavSettingsActivity.class);
    host.click(R.id.log_out);
    host.await(LoginAndRegistrationPage.class);

    assertTrue(host.current() instanceof LoginAndRegistrationPage);
    assertTrue(host.screenText().contains("Sign up with email"));
    assertNull(Model.getInstance().getUserLogin());
    // the server no longer takes the old token
    String reply = AccountSteps.call(host, "GET", "/api/device/preferences", id, token, null);
    assertTrue(reply, reply.contains("\"error\":1002"));
  }
}
