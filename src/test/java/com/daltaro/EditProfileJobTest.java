package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.creator.xmen.R;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.activities.WorkspaceActivity;
import com.daltaro.fragments.ImagePostJobTest;
import com.daltaro.model.Model;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 10: the own profile's "Edit profile" dialog. An empty name is refused without a call; name,
 * location, tagline and a gallery photo sent with "Update" are what the server then holds, and the
 * dialog closes; a later start lands home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    // a new photo from the gallery
    ImagePostJobTest.MediaStoreProvider.photo = CreateSteps.png("me.png").getAbsolutePath();
    Robolectric.setupContentProvider(ImagePostJobTest.MediaStoreProvider.class, "media");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    Activity profile = host.current();
    find(dialog.getWindow().getDecorView(), "Change profile picture").performClick();
    host.settle();
    WorkspaceActivity workspace = host.await(WorkspaceActivity.class);
    RecyclerView gallery = (RecyclerView) host.view(R.id.fragment_gallery_list);
    gallery.getChildAt(0).findViewById(R.id.adapter_gallery_image_1).performClick();
    host.settle();
    CreateSteps.deliverResult(profile, workspace);

    name.setText("João Prime");
    fields.get(1).setText("Lisbon");
    fields.get(2).setText("Makes things");
    find(dialog.getWindow().getDecorView(), "Update").performClick();
    host.settle();
    assertFalse(dialog.isShowing());
    String user = server(id, token);
    assertTrue(user, user.contains("\"name\":\"João Prime\""));
    assertTrue(user, user.contains("\"profile_location\":\"Lisbon\""));
    assertTrue(user, user.contains("\"profile_tagline\":\"Makes things\""));
    assertFalse(user, user.contains("/img/avatar-"));  // the uploaded photo, not the default
    assertEquals("João Prime", Model.getInstance().getUserLogin().getName());

    host.relaunch();  // a later start goes home, still logged in
    assertTrue(host.current() instanceof TopNavHomeActivity);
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
