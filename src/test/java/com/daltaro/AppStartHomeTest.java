package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import com.creator.xmen.R;
import com.daltaro.activities.ChatTutorialActivity;
import com.daltaro.activities.WelcomePage;
import com.daltaro.activities.WorkspaceActivity;
import com.daltaro.model.Model;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start with an account made through its own e-mail sign-up (name, profile photo): the
 * registration screens lead to the scaffold's home (TopNavHomeActivity, or SideNavHomeActivity
 * with -Dscaffold=sideNav) showing the template's tabs and the stream the backend serves; a later
 * start lands there again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartHomeTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void signedUpLandsOnHomeWithTheStream() throws Exception {
    // Run with -Dscaffold=sideNav for the side-nav home; the default is topMenu.
    String scaffold = System.getProperty("scaffold", "topMenu");
    JobSteps s = JobSteps.launch(scaffold);
    host = s.host;
    // Posted before sign-up, so the new user's stream has this item at the top.
    s.creator().postText("Welcome to the community #hello");

    // The e-mail sign-up button is found by its tag "email" among the sign-up buttons.
    host.view(R.id.sign_up_buttons).findViewWithTag("email").performClick();
    waitFor(R.id.enter_email);
    ((EditText) host.view(R.id.enter_email)).setText("home@user.example");
    ((EditText) host.view(R.id.enter_password)).setText("home-password");
    host.click(R.id.action_text);
    waitFor(R.id.enter_name);
    ((EditText) host.view(R.id.enter_name)).setText("Home User");
    host.click(R.id.action_text);
    waitFor(R.id.take_picture);
    // a profile photo from the gallery, then on to the people to follow
    JobSteps.mediaStore(JobSteps.png("me.png"));
    // The registration page is kept so the gallery's result can be handed back to it by hand.
    // AppHost does not deliver results.
    Activity page = host.current();
    host.click(R.id.take_profile_container);
    WorkspaceActivity workspace = host.await(WorkspaceActivity.class);
    ((RecyclerView) host.view(R.id.fragment_gallery_list)).getChildAt(0)
        .findViewById(R.id.adapter_gallery_image_1).performClick();
    host.settle();
    JobSteps.deliverResult(page, workspace);
    host.click(R.id.action_text);
    // The follow suggestions appear only on some runs, so "Done" is tapped only when they show.
    if (host.screenText().contains("People to follow")) {
      host.click(R.id.action_text);  // "Done": on to the home screen
    }

    // a new user's welcome (or the side-nav chat tutorial) over the home screen
    if (host.current() instanceof WelcomePage || host.current() instanceof ChatTutorialActivity) {
      System.out.println("Welcome page over the home screen:\n" + host.screenText());
      host.current().onBackPressed();
      host.settle();
    }
    // The home class comes from the scaffold in the init data, so the same wait serves both
    // scaffolds.
    Class<?> home = Model.getInstance().getInitData().getScaffold().getHandler();
    host.await(home.asSubclass(android.app.Activity.class));
    String text = host.screenText();
    System.out.println("Landed on " + host.current().getClass().getSimpleName() + ":\n" + text);
    host.screenshot(new File("target/screen-home.png"));
    assertEquals("topMenu".equals(scaffold) ? "TopNavHomeActivity" : "SideNavHomeActivity",
        host.current().getClass().getSimpleName());
    if ("topMenu".equals(scaffold)) {
      assertTrue(text.contains("Recent") && text.contains("Following") && text.contains("Explore"));
    }
    assertTrue(text, text.contains("Creator"));  // the stream's first item: the creator's post
    assertEquals("Home User", Model.getInstance().getUserLogin().getName());

    host.relaunch();  // a later start goes home, still logged in
    assertEquals(home, host.current().getClass());
  }

  /** Settles until the screen shows the view (the server's reply may take a while). */
  private void waitFor(int id) throws Exception {
    long end = System.currentTimeMillis() + 30000;
    while (host.view(id) == null && System.currentTimeMillis() < end) {
      host.settle();
    }
  }
}
