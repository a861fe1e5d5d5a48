package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;
import com.creator.xmen.R;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.fragments.ResetPasswordFragment;
import com.daltaro.fragments.ResetTokenFragment;
import com.daltaro.model.Model;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The log-in screen's "forgot password" link asks the server for a reset code for the
 * e-mail; a wrong code is refused, the e-mailed one leads to the new-password screen, and the new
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
  public void resetForgottenPassword() throws Exception {
    JobSteps s = JobSteps.launch("topMenu");
    host = s.host;
    // Leads to the log-in screen that holds the forgot-password link.
    host.click(R.id.action_text);
    TextView prompt = (TextView) host.view(R.id.forgot_password_prompt);
    Spanned text = (Spanned) prompt.getText();
    // The link is a clickable span inside the prompt's text, so the span is clicked directly.
    text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(prompt);
    host.settle();

    Dialog dialog = ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.email)).setText(JobSteps.CREATOR);
    dialog.findViewById(R.id.reset).performClick();
    host.settle();
    assertTrue(fragment() instanceof ResetTokenFragment);
    // The code the backend made for this e-mail, read from it directly instead of from a mail.
    String code = host.backend.resetCodeFor(JobSteps.CREATOR);

    ((EditText) host.view(R.id.enter_code)).setText("000000".equals(code) ? "111111" : "000000");
    host.click(R.id.action_text);
    // A wrong code shows a toast and keeps the code screen.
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
    // Logging in at the backend with the new password shows the server took it.
    s.backendLogin(JobSteps.CREATOR, "forgotten-no-more");
  }

  private android.app.Fragment fragment() {
    return host.current().getFragmentManager().findFragmentById(R.id.fragment_container);
  }
}
