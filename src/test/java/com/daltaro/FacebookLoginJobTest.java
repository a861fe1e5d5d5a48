package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import com.creator.xmen.R;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.activities.WelcomePage;
import com.daltaro.model.Model;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The landing page's "Sign up with Facebook" starts the Facebook SDK's login activity; when
 * it answers with a token (the test plays the sign-in service's part), the app signs the user in
 * to the account the server keeps for that token, asks for a name and goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void signUpWithFacebook() throws Exception {
    JobSteps s = JobSteps.launch("topMenu");
    host = s.host;
    Activity page = host.current();
    View button = JobSteps.withText(page.getWindow().getDecorView(), "Sign up with Facebook");
    ((View) button.getParent()).performClick();
    // The request is only recorded; the SDK's activity never runs, and the test answers for it.
    ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
    assertEquals(FacebookActivity.class.getName(), request.intent.getComponent().getClassName());

    // the sign-in service's answer: the SDK's own login result with a token made here
    Parcelable loginRequest =
        request.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
    // A token for the app's own Facebook id, valid for one hour (3600000 ms).
    AccessToken token = new AccessToken("fb-token-1", page.getString(R.string.facebook_app_id), "fb-user-1",
        Arrays.asList("public_profile", "email"), null, AccessTokenSource.WEB_VIEW,
        new Date(System.currentTimeMillis() + 3600000), null, null);
    // The SDK's result factory is not public, so it is reached by reflection.
    Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
        .getDeclaredMethod("createTokenResult", loginRequest.getClass(), AccessToken.class);
    tokenResult.setAccessible(true);
    Intent answer = new Intent().putExtra("com.facebook.LoginFragment:Result",
        (Parcelable) tokenResult.invoke(null, loginRequest, token));
    // Returned with RESULT_OK as if the Facebook activity had finished.
    shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, answer);
    host.settle();

    assertTrue(Model.getInstance().isLoggedIn());
    assertEquals("facebook", Toolkit.getInstance().getSettings().getAccountType());
    String id = Model.getInstance().getUserLogin().getId();
    // A fresh caller signing in with the same token gets the same account id, so no second account
    // was made.
    String again = s.account("0", "").reply("/api/account/create/via_facebook_modern",
        "facebook_access_token", "fb-token-1");
    assertTrue(again, again.contains("\"payload\":{\"id\":\"" + id + "\""));

    ((EditText) host.view(R.id.enter_name)).setText("Face Book");
    host.click(R.id.action_text);
    host.click(R.id.action_text);  // no profile photo
    // The people-to-follow step may not appear, so it is passed only when shown.
    if (host.screenText().contains("People to follow")) {
      host.click(R.id.action_text);
    }
    // If the welcome page shows, Back leaves it for home.
    if (host.current() instanceof WelcomePage) {
      host.current().onBackPressed();
      host.settle();
    }
    host.await(TopNavHomeActivity.class);
    assertEquals("Face Book", Model.getInstance().getUserLogin().getName());
  }
}
