/*
 * Logs in by e-mail twice on the top-menu template. A wrong password must leave the registration
 * and log-in fragment showing with nobody logged in, and the right password must reach the top-nav
 * home with the Model holding the creator's name.
 */
package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.creator.xmen.R;
import com.daltaro.activities.LoginAndRegistrationPage;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.fragments.RegistrationLoginFragment;
import com.daltaro.model.Model;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * E-mail log-in. A wrong password keeps the log-in screen and nobody logged in; the right
 * one opens the home screen as the server's user.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void logInWithEmailAndPassword() throws Exception {
    JobSteps s = JobSteps.launch("topMenu");
    host = s.host;
    // The e-mail is right and only the password is wrong, so the failure comes from the password
    // check.
    s.typeLogIn(JobSteps.CREATOR, "wrong-password");
    assertTrue(host.current() instanceof LoginAndRegistrationPage);
    assertTrue(host.current().getFragmentManager().findFragmentById(R.id.fragment_container)
        instanceof RegistrationLoginFragment);
    assertTrue(!Model.getInstance().isLoggedIn());

    ((android.widget.EditText) host.view(R.id.enter_password)).setText(JobSteps.CREATOR_PASSWORD);
    host.click(R.id.action_text);
    // The wait lets the server's reply arrive and the home screen open before the checks that
    // follow.
    host.await(TopNavHomeActivity.class);
    assertTrue(host.current() instanceof TopNavHomeActivity);
    assertEquals("Creator", Model.getInstance().getUserLogin().getName());
  }
}
