package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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
 * Job 9: Settings' "Change password" page. A confirmation that does not match sends nothing; a
 * wrong current password is refused with the server's message; the right one changes the password
 * at the server, toasts and closes the page; a later start lands home with the new password kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void changePasswordFromSettings() throws Exception {
    host = AccountSteps.launchToLogin("topMenu");
    AccountSteps.logIn(host, AccountSteps.CREATOR, AccountSteps.CREATOR_PASSWORD);
    host.await(TopNavHomeActivity.class);
    AccountSteps.toolbarItem(host, R.id.tb_profile);
    AccountSteps.toolbarItem(host, R.id.tb_settings);
    host.await(TopNavSettingsActivity.class);
    tapPreference("change_password");
    host.await(ChangePasswordPage.class);

    // the confirmation differs: nothing is sent, the page stays
    type(R.id.current_password, AccountSteps.CREATOR_PASSWORD);
    type(R.id.new_password, "brand-new-pass");
    type(R.id.confirm_new_password, "brand-new-pasz");
    save();
    assertEquals("The passwords do not match.", latestAlert());
    assertTrue(host.current() instanceof ChangePasswordPage);
    AccountSteps.backendLogin(host, AccountSteps.CREATOR, AccountSteps.CREATOR_PASSWORD);

    // a wrong current password: the server refuses, the page shows why
    type(R.id.current_password, "not-my-password");
    type(R.id.confirm_new_password, "brand-new-pass");
    save();
    assertEquals("This email is registered with another password.", latestAlert());
    assertTrue(host.current() instanceof ChangePasswordPage);

    type(R.id.current_password, AccountSteps.CREATOR_PASSWORD);
    save();
    assertEquals("Password updated.", ShadowToast.getTextOfLatestToast());
    assertTrue(host.current() instanceof TopNavSettingsActivity);
    AccountSteps.backendLogin(host, AccountSteps.CREATOR, "brand-new-pass");
    String old = AccountSteps.call(host, "POST", "/api/login", "0", "",
        "email=" + AccountSteps.CREATOR + "&password=" + AccountSteps.CREATOR_PASSWORD);
    assertTrue(old, old.contains("\"error\":1004"));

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
    form.getChildAt(form.getChildCount() - 1).performClick();
    host.settle();
  }

  private static String latestAlert() {
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    String message = String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
    dialog.dismiss();
    return message;
  }

  /** Taps the settings list's row of that preference. */
  private void tapPreference(String key) throws Exception {
    ListView list = (ListView) host.view(android.R.id.list);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      Object item = list.getAdapter().getItem(i);
      if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
        list.performItemClick(null, i, list.getAdapter().getItemId(i));
        host.settle();
        return;
      }
    }
    throw new AssertionError("no preference " + key);
  }
}
