package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.creator.xmen.R;
import com.daltaro.activities.ActivityType;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.activities.WorkspaceActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Create menu: the FAB on the home tab opens the template's create sheet; its rows start
 * the matching creation flow ("Video" here: the workspace's video gallery).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateMenuJobTest {

  /**
   * Set inside the test, after launch, so that stop() can shut the app down.
   */
  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void fabOpensTheCreateSheet() throws Exception {
    JobSteps s = JobSteps.launch("topMenu");
    host = s.host;
    s.logIn(JobSteps.CREATOR, JobSteps.CREATOR_PASSWORD);
    assertEquals(View.VISIBLE, host.view(R.id.fab_add).getVisibility());
    // The create sheet stays hidden until the FAB is tapped.
    assertEquals(View.GONE, host.view(R.id.menu_container).getVisibility());

    host.click(R.id.fab_add);
    assertEquals(View.VISIBLE, host.view(R.id.menu_container).getVisibility());
    RecyclerView menu = (RecyclerView) host.view(R.id.content_creation_menu);
    StringBuilder rows = new StringBuilder();
    // Only rows that are laid out are children here, so all five rows must fit on the screen.
    for (int i = 0; i < menu.getChildCount(); i++) {
      TextView text = (TextView) menu.getChildAt(i).findViewById(R.id.menu_item_text);
      rows.append(text.getText()).append(' ');
      // readable on the sheet's #121212: the template's text colour, white; each row has its icon
      assertEquals(Color.WHITE, text.getCurrentTextColor());
      assertNotNull(((ImageView) menu.getChildAt(i).findViewById(R.id.menu_item_icon)).getDrawable());
    }
    // The order and the upper-case labels are checked. The trailing space comes from the loop.
    assertEquals("IMAGE VIDEO GIF TEXT POLL ", rows.toString());
    // the sheet lies below the app bar, so its first rows show
    assertTrue(host.view(R.id.menu_container).getTop() >= host.view(R.id.appbar_layout).getBottom());

    // The row is chosen by its label text, so a renamed row breaks this call.
    s.tapCreate("VIDEO");
    WorkspaceActivity workspace = host.await(WorkspaceActivity.class);
    // The VIDEO row opens the workspace in video publish mode and passes request code 9202 as an
    // extra.
    assertEquals(ActivityType.VIDEO_PUBLISH, workspace.getIntent().getSerializableExtra("workspaceMode"));
    assertEquals(9202, workspace.getIntent().getIntExtra("requestCode", 0));
    assertTrue(host.screenText().contains("Video post"));
  }
}
