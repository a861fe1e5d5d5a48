/*
 * Logs in as the seeded creator, logs out through settings, and checks three things: the app is
 * back on its login page, the Model no longer holds a login, and the server refuses the old
 * session.
 */
package com.daltaro;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.creator.xmen.R;
import com.daltaro.activities.LoginAndRegistrationPage;
import com.daltaro.model.Model;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings' "Log out" ends the session at the server and returns to the login page. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void logOutFromSettings() throws Exception {
    JobSteps s = JobSteps.launch("topMenu");
    host = s.host;
    s.logIn(JobSteps.CREATOR, JobSteps.CREATOR_PASSWORD);
    // The id and token are read before logging out, because the Model's login is null afterwards.
    JobSteps.Account user = s.account(Model.getInstance().getUserLogin().getId(),
        Model.getInstance().getUserLogin().getToken());

    s.openSettings();
    host.click(R.id.log_out);
    host.await(LoginAndRegistrationPage.class);

    assertTrue(host.current() instanceof LoginAndRegistrationPage);
    assertTrue(host.screenText().contains("Sign up with email"));
    assertNull(Model.getInstance().getUserLogin());
    // the server no longer takes the old token
    String reply = user.reply("/api/device/preferences");
    assertTrue(reply, reply.contains("\"error\":1002"));
  }
}
