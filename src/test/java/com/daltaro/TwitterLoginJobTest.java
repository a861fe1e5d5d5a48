package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.daltaro.model.Model;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 4: the landing page's "Sign up with Twitter". Without the Twitter app it only says so; with
 * it, the Twitter session signs the user in to an account the server keeps for that Twitter user.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterLoginJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void signUpWithTwitter() throws Exception {
    host = AccountSteps.launchToLogin("topMenu");
    tap("Sign up with Twitter");
    assertEquals("The Twitter app is not installed.", ShadowToast.getTextOfLatestToast());
    assertFalse(Model.getInstance().isLoggedIn());

    PackageInfo twitter = new PackageInfo();
    twitter.packageName = "com.twitter.android";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(twitter);
    tap("Sign up with Twitter");

    assertTrue(Model.getInstance().isLoggedIn());
    String id = Model.getInstance().getUserLogin().getId();
    String twitterId = Toolkit.getInstance().getSettings().getTwitterUserId();
    assertEquals("twitter", Toolkit.getInstance().getSettings().getAccountType());
    // the server holds the account under that Twitter user
    String again = AccountSteps.call(host, "POST", "/api/account/create/via_twitter_modern", "0", "",
        "twitter_id=" + twitterId);
    assertTrue(again, again.contains("\"payload\":{\"id\":\"" + id + "\""));
    String prefs = AccountSteps.call(host, "GET", "/api/device/preferences", id,
        Model.getInstance().getUserLogin().getToken(), null);
    assertTrue(prefs, prefs.contains("\"error\":0"));
  }

  private void tap(String text) throws Exception {
    View button = find(host.current().getWindow().getDecorView(), text);
    ((View) button.getParent()).performClick();
    host.settle();
  }

  private static View find(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
