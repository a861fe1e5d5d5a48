package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.creator.xmen.R;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.model.Model;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 10: the own profile's "Edit profile" dialog. An empty name is refused without a call; name,
 * location and tagline sent with "Update" are what the server then holds, and the dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void editOwnProfile() throws Exception {
    host = AccountSteps.launchToLogin("topMenu");
    AccountSteps.logIn(host, AccountSteps.CREATOR, AccountSteps.CREATOR_PASSWORD);
    host.await(TopNavHomeActivity.class);
    String id = Model.getInstance().getUserLogin().getId();
    String token = Model.getInstance().getUserLogin().getToken();
    AccountSteps.toolbarItem(host, R.id.tb_profile);
    find(host.current().getWindow().getDecorView(), "Edit profile").performClick();
    host.settle();

    Dialog dialog = ShadowDialog.getLatestDialog();
    List<EditText> fields = new ArrayList<>();
    collect(dialog.getWindow().getDecorView(), fields);
    EditText name = fields.get(0);
    assertEquals("Creator", name.getText().toString());

    name.setText(" ");
    find(dialog.getWindow().getDecorView(), "Update").performClick();
    host.settle();
    assertEquals("Please enter your name.", String.valueOf(name.getError()));
    assertTrue(dialog.isShowing());
    assertTrue(server(id, token).contains("\"name\":\"Creator\""));

    name.setText("Creator Prime");
    fields.get(1).setText("Lisbon");
    fields.get(2).setText("Makes things");
    find(dialog.getWindow().getDecorView(), "Update").performClick();
    host.settle();
    assertFalse(dialog.isShowing());
    String user = server(id, token);
    assertTrue(user, user.contains("\"name\":\"Creator Prime\""));
    assertTrue(user, user.contains("\"profile_location\":\"Lisbon\""));
    assertTrue(user, user.contains("\"profile_tagline\":\"Makes things\""));
    assertEquals("Creator Prime", Model.getInstance().getUserLogin().getName());
  }

  private String server(String id, String token) throws Exception {
    return AccountSteps.call(host, "GET", "/api/userinfo/user/" + id, id, token, null);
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

  private static void collect(View view, List<EditText> fields) {
    if (view instanceof EditText) {
      fields.add((EditText) view);
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), fields);
      }
    }
  }
}
