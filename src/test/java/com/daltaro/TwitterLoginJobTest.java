package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import com.daltaro.model.Model;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The landing page's "Sign up with Twitter". Without the Twitter app it only says so; with
 * it, the Twitter session signs the user in to an account the server keeps for that Twitter user.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterLoginJobTest {

  /**
   * A field so stop() can reach the host.
   */
  private JobSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void signUpWithTwitter() throws Exception {
    s = JobSteps.launch("topMenu");
    tap("Sign up with Twitter");
    // With no Twitter app installed, the tap only shows the toast and nobody is signed in.
    assertEquals("The Twitter app is not installed.", ShadowToast.getTextOfLatestToast());
    assertFalse(Model.getInstance().isLoggedIn());

    PackageInfo twitter = new PackageInfo();
    twitter.packageName = "com.twitter.android";
    // Registering a package under the Twitter app's name is what turns the app's installed check
    // true here.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(twitter);
    tap("Sign up with Twitter");

    assertTrue(Model.getInstance().isLoggedIn());
    String id = Model.getInstance().getUserLogin().getId();
    String twitterId = Toolkit.getInstance().getSettings().getTwitterUserId();
    assertEquals("twitter", Toolkit.getInstance().getSettings().getAccountType());
    // the server holds the account under that Twitter user
    String again = s.account("0", "").reply("/api/account/create/via_twitter_modern", "twitter_id", twitterId);
    assertTrue(again, again.contains("\"payload\":{\"id\":\"" + id + "\""));
    // The session's token is accepted by an authenticated call.
    String prefs = s.account(id, Model.getInstance().getUserLogin().getToken()).reply("/api/device/preferences");
    assertTrue(prefs, prefs.contains("\"error\":0"));
  }

  private void tap(String text) throws Exception {
    // The label's parent is the view that takes the tap.
    s.tap((View) s.text(text).getParent());
  }
}
