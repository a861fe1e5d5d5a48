/*
 * Edits the creator's own profile through the profile screen's dialog. A blank name is first
 * checked against both the field's error and the server's copy, which must still read "Creator".
 * Then a gallery photo is picked through the workspace and its result is handed back to the
 * profile screen. After that the fields are filled and sent, the server's user record is read
 * back, and a relaunch must land home.
 */
package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.daltaro.JobSteps.withText;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import com.creator.xmen.R;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.activities.WorkspaceActivity;
import com.daltaro.model.Model;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The own profile's "Edit profile" dialog. An empty name is refused without a call; name,
 * location, tagline and a gallery photo sent with "Update" are what the server then holds, and the
 * dialog closes; a later start lands home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileJobTest {

  private AppHost host;
  /**
   * The account is set once the app is logged in; server() reads the user record with it.
   */
  private JobSteps.Account creator;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void editOwnProfile() throws Exception {
    JobSteps s = JobSteps.launch("topMenu");
    host = s.host;
    s.logIn(JobSteps.CREATOR, JobSteps.CREATOR_PASSWORD);
    // The account is built from the id and token the app's Model holds after log-in, so the server
    // is read with the same credentials the app uses.
    creator = s.account(Model.getInstance().getUserLogin().getId(), Model.getInstance().getUserLogin().getToken());
    s.menu(R.id.tb_profile);
    s.tap(s.text("Edit profile"));

    Dialog dialog = ShadowDialog.getLatestDialog();
    // The dialog's edit fields are taken in view order: name first, then location, then tagline.
    List<EditText> fields = JobSteps.views(dialog.getWindow().getDecorView(), EditText.class);
    EditText name = fields.get(0);
    assertEquals("Creator", name.getText().toString());

    // A single space counts as an empty name: the field shows its error, the dialog stays open and
    // the server's name is still "Creator".
    name.setText(" ");
    withText(dialog.getWindow().getDecorView(), "Update").performClick();
    host.settle();
    assertEquals("Please enter your name.", String.valueOf(name.getError()));
    assertTrue(dialog.isShowing());
    assertTrue(server().contains("\"name\":\"Creator\""));

    // a new photo from the gallery
    JobSteps.mediaStore(JobSteps.png("me.png"));
    // The current screen is captured before the workspace opens, because the picked photo has to
    // be delivered back to this screen.
    Activity profile = host.current();
    withText(dialog.getWindow().getDecorView(), "Change profile picture").performClick();
    host.settle();
    WorkspaceActivity workspace = host.await(WorkspaceActivity.class);
    RecyclerView gallery = (RecyclerView) host.view(R.id.fragment_gallery_list);
    gallery.getChildAt(0).findViewById(R.id.adapter_gallery_image_1).performClick();
    host.settle();
    JobSteps.deliverResult(profile, workspace);

    name.setText("João Prime");
    fields.get(1).setText("Lisbon");
    fields.get(2).setText("Makes things");
    withText(dialog.getWindow().getDecorView(), "Update").performClick();
    host.settle();
    assertFalse(dialog.isShowing());
    String user = server();
    assertTrue(user, user.contains("\"name\":\"João Prime\""));
    assertTrue(user, user.contains("\"profile_location\":\"Lisbon\""));
    assertTrue(user, user.contains("\"profile_tagline\":\"Makes things\""));
    // The user record must no longer point at a default avatar path once the photo is uploaded.
    assertFalse(user, user.contains("/img/avatar-"));  // the uploaded photo, not the default
    // The name is checked in the app's Model as well as on the server.
    assertEquals("João Prime", Model.getInstance().getUserLogin().getName());

    host.relaunch();  // a later start goes home, still logged in
    assertTrue(host.current() instanceof TopNavHomeActivity);
  }

  /**
   * Returns the server's raw reply for the creator's user record; the test checks it by substring.
   */
  private String server() throws Exception {
    return creator.reply("/api/userinfo/user/" + creator.id);
  }
}
