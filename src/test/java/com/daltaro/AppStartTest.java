package com.daltaro;

import static org.junit.Assert.assertTrue;

import com.daltaro.activities.LoginAndRegistrationPage;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's start: SplashPage loads the template and, logged out, opens the login page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void landsLoggedOutOnTheLoginPage() throws Exception {
    host = AppHost.launch(System.getProperty("scaffold", "topMenu"));
    // await settles for up to 20 s, and its cast throws if another page is on top by then.
    host.await(LoginAndRegistrationPage.class);
    String text = host.screenText();
    System.out.println("Landed on " + host.current().getClass().getSimpleName() + ":\n" + text);
    host.screenshot(new File("target/screen-login.png"));
    assertTrue(host.current() instanceof LoginAndRegistrationPage);
    // screenText collects only visible views, so a hidden button's label would not count here.
    assertTrue(text.contains("Sign up with email"));
  }
}
