package com.daltaro;

import static com.daltaro.JobSteps.CREATOR;
import static com.daltaro.JobSteps.CREATOR_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import com.creator.xmen.R;
import com.daltaro.activities.ChangePasswordPage;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.activities.TopNavSettingsActivity;
import com.daltaro.model.Model;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings' "Change password" page. A confirmation that does not match sends nothing; a
 * wrong current password is refused with the server's message; the right one changes the password
 * at the server, toasts and closes the page; a later start lands home with the new password kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobTest {

  /**
   * Set inside the test, after launch, so that stop() can shut the app down.
   */
  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void changePasswordFromSettings() throws Exception {
    JobSteps s = JobSteps.launch("topMenu");
    host = s.host;
    s.logIn(CREATOR, CREATOR_PASSWORD);
    s.openSettings();
    s.tapPreference("change_password");
    host.await(ChangePasswordPage.class);

    // the confirmation differs: nothing is sent, the page stays
    type(R.id.current_password, CREATOR_PASSWORD);
    type(R.id.new_password, "brand-new-pass");
    type(R.id.confirm_new_password, "brand-new-pasz");
    save();
    assertEquals("The passwords do not match.", latestAlert());
    assertTrue(host.current() instanceof ChangePasswordPage);
    // Nothing was sent on the mismatch, so the backend still accepts the old password.
    s.backendLogin(CREATOR, CREATOR_PASSWORD);

    // a wrong current password: the server refuses, the page shows why
    type(R.id.current_password, "not-my-password");
    // The new password field keeps "brand-new-pass" from the first try. Only the confirmation is
    // retyped to match it.
    type(R.id.confirm_new_password, "brand-new-pass");
    save();
    assertEquals("This email is registered with another password.", latestAlert());
    assertTrue(host.current() instanceof ChangePasswordPage);

    // Both new-password fields already hold "brand-new-pass", so only the current password changes
    // here.
    type(R.id.current_password, CREATOR_PASSWORD);
    save();
    assertEquals("Password updated.", ShadowToast.getTextOfLatestToast());
    assertTrue(host.current() instanceof TopNavSettingsActivity);
    s.backendLogin(CREATOR, "brand-new-pass");
    // The old password must now be refused, with error 1004 in the reply.
    String old = s.account("0", "").reply("/api/login", "email", CREATOR, "password", CREATOR_PASSWORD);
    assertTrue(old, old.contains("\"error\":1004"));

    // The relaunch checks that the kept login was updated with the new password, not only the
    // server.
    host.relaunch();  // a later start goes home, and the kept login holds the new password
    assertTrue(host.current() instanceof TopNavHomeActivity);
    assertEquals("brand-new-pass", Model.getInstance().getUserLogin().getPassword());
  }

  private void type(int id, String text) {
    ((EditText) host.view(id)).setText(text);
  }

  /** Taps the page's "Update" button. */
  private void save() throws Exception {
    ViewGroup form = (ViewGroup) host.view(R.id.confirm_new_password).getParent();
    // The Update button is the last child of the confirmation field's parent. A layout that moves
    // it breaks this tap.
    form.getChildAt(form.getChildCount() - 1).performClick();
    host.settle();
  }

  private static String latestAlert() {
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    // The message is a CharSequence. String.valueOf turns it into a String, so assertEquals
    // compares it to a String.
    String message = String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
    // Dismissed so that the next attempt works on the page and not on an open alert.
    dialog.dismiss();
    return message;
  }
}
