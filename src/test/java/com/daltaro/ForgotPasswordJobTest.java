package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;
import com.creator.xmen.R;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.fragments.RegistrationLoginFragment;
import com.daltaro.fragments.ResetPasswordFragment;
import com.daltaro.fragments.ResetTokenFragment;
import com.daltaro.model.Model;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The log-in screen's "forgot password" link asks the server for a reset code for the
 * e-mail; leaving the reset-code screen while a code is checked keeps the log-in screen up; a
 * wrong code is refused, the e-mailed one leads to the new-password screen, and the new
 * password logs the user in (and is the one the server now takes).
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  @Config(shadows = PlatformBack.class)
  public void resetForgottenPassword() throws Exception {
    JobSteps s = JobSteps.launch("topMenu");
    host = s.host;
    host.click(R.id.action_text);
    askForResetCode();
    // Back while a wrong code is still being checked (the backend answers once the screen has
    // faded out): the log-in screen stays up
    ((EditText) host.view(R.id.enter_code)).setText("000000");
    synchronized (host.backend) {
      host.view(R.id.action_text).performClick();
      host.current().onBackPressed();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
    host.settle();
    assertTrue(String.valueOf(fragment()), fragment() instanceof RegistrationLoginFragment);

    askForResetCode();
    String code = host.backend.resetCodeFor(JobSteps.CREATOR);

    ((EditText) host.view(R.id.enter_code)).setText("000000".equals(code) ? "111111" : "000000");
    host.click(R.id.action_text);
    assertTrue(ShadowToast.shownToastCount() > 0);
    assertTrue(fragment() instanceof ResetTokenFragment);

    ((EditText) host.view(R.id.enter_code)).setText(code);
    host.click(R.id.action_text);
    assertTrue(fragment() instanceof ResetPasswordFragment);
    ((EditText) host.view(R.id.enter_new_password)).setText("forgotten-no-more");
    ((EditText) host.view(R.id.confirm_new_password)).setText("forgotten-no-more");
    host.click(R.id.action_text);

    host.await(TopNavHomeActivity.class);
    assertTrue(host.current() instanceof TopNavHomeActivity);
    assertEquals("Creator", Model.getInstance().getUserLogin().getName());
    s.backendLogin(JobSteps.CREATOR, "forgotten-no-more");
  }

  /** The log-in screen's "forgot password" link, the e-mail, "Reset": the reset-code screen. */
  private void askForResetCode() throws Exception {
    TextView prompt = (TextView) host.view(R.id.forgot_password_prompt);
    Spanned text = (Spanned) prompt.getText();
    text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(prompt);
    host.settle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.email)).setText(JobSteps.CREATOR);
    dialog.findViewById(R.id.reset).performClick();
    host.settle();
    assertTrue(fragment() instanceof ResetTokenFragment);
  }

  private android.app.Fragment fragment() {
    return host.current().getFragmentManager().findFragmentById(R.id.fragment_container);
  }

  /**
   * Lets Back run the platform's own Activity.onBackPressed, which pops the page's fragment back
   * stack (Robolectric's default only finishes the page).
   */
  @Implements(Activity.class)
  public static class PlatformBack extends ShadowActivity {
    @RealObject private Activity activity;

    @Implementation
    protected void onBackPressed() {
      reflector(Platform.class, activity).onBackPressed();
    }

    /** Activity's own code. */
    @ForType(Activity.class)
    public interface Platform {
      @Direct
      void onBackPressed();
    }
  }
}
