package com.daltaro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import com.creator.xmen.R;
import com.daltaro.AppHost;
import com.daltaro.AppUtil;
import com.daltaro.CreateSteps;
import com.daltaro.SideNavSteps;
import com.daltaro.activities.ContentPage;
import com.daltaro.activities.SplashPage;
import com.daltaro.activities.WorkspaceActivity;
import com.fasterxml.jackson.databind.JsonNode;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 33, remix: an image post's overflow "Meme" opens the editor on the post's picture in meme
 * mode; the meme text and a caption are published as a new post that names the image as its
 * parent. As in ImagePostJobTest, the test hands the editor the frame its GL thread would capture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemixJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void imagePostIsRemixedAsAMeme() throws Exception {
    host = CreateSteps.launch();
    String sky = SideNavSteps.creator(host).postImage("sky");
    CreateSteps.logIn(host);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    host.start(new Intent(RuntimeEnvironment.getApplication(), SplashPage.class)
        .setData(Uri.parse("app://content/" + sky)));
    host.await(ContentPage.class);

    // the creator's image post, opened; its overflow sheet's "meme" row
    host.click(R.id.content_overflow_button);
    ViewGroup options = (ViewGroup) host.current().getFragmentManager()
        .findFragmentByTag(AppUtil.OVERFLOW_MENU_FRAGMENT_CLASS_NAME).getView()
        .findViewById(R.id.overflowmenu_options);
    for (int i = 0; i < options.getChildCount(); i++) {
      if (SideNavSteps.texts(options.getChildAt(i)).startsWith(host.current().getString(R.string.meme) + "\n")) {
        options.getChildAt(i).performClick();
      }
    }
    host.settle();
    // the editor, in meme mode on the post's picture: the meme text, then publish
    WorkspaceActivity workspace = host.await(WorkspaceActivity.class);
    EditImageFragment editor =
        (EditImageFragment) workspace.getFragmentManager().findFragmentById(R.id.fragment_container);
    ((EditText) host.view(R.id.fragment_publish_edit)).setText("SUCH SKY");
    host.view(R.id.fragment_publish_publish).performClick();
    editor.mFilteredImage = BitmapFactory.decodeFile(((File) workspace.getIntent().getSerializableExtra("file")).getPath());
    editor.finishFragment();
    host.settle();

    Dialog publish = ShadowDialog.getLatestDialog();
    ((EditText) publish.findViewById(R.id.content_publish_confirm_dialog_caption)).setText("Sky meme");
    publish.findViewById(R.id.content_publish_confirm_dialog_publish_button).performClick();
    host.settle();

    assertEquals("Upload complete.", ShadowToast.getTextOfLatestToast());
    JsonNode post = CreateSteps.homeStream(host).get(0);
    assertEquals("Sky meme", post.path("name").asText());
    assertEquals("owner_image_meme", post.path("category").asText());
    assertTrue(post.toString(), post.path("is_remix").asBoolean());
  }
}
