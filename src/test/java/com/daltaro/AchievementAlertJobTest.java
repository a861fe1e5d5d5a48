package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import backend.BackendServer;
import com.creator.xmen.R;
import com.fasterxml.jackson.databind.JsonNode;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * An achievement alert the backend holds for the user comes with a reply; the page shows
 * it in a dialog with the alert's title and description, and its OK button acknowledges it.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementAlertJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void alertShowsInADialogAndOkAcknowledgesIt() throws Exception {
    JobSteps steps = JobSteps.launch("topMenu");
    host = steps.host;
    JobSteps.Account amy = steps.createUser("amy@alert.example", "amy-password", "Amy");
    // The alert is created before logging in, so the backend holds it when the login reply comes;
    // only its title and description are checked below.
    JsonNode alert = amy.call("/api/alert/create", "type", "achievement", "params",
        "{\"title\":\"First like\",\"description\":\"You liked a post\","
            + "\"user\":{\"id\":" + amy.id + ",\"name\":\"Amy\","
            + "\"fanloyalty\":{\"level\":2,\"progress\":10}}}");
    steps.logIn("amy@alert.example", "amy-password");

    Dialog dialog = ShadowDialog.getLatestDialog();
    // The latest dialog is taken as the alert; another dialog shown after it would fail this.
    assertTrue(dialog != null && dialog.isShowing());
    assertEquals("First like", ((TextView) dialog.findViewById(R.id.title_textview)).getText().toString());
    assertEquals("You liked a post",
        ((TextView) dialog.findViewById(R.id.description_textview)).getText().toString());

    dialog.findViewById(R.id.dismiss_button).performClick();
    // Settles so the acknowledgement reaches the backend before its alerts are read.
    host.settle();
    assertFalse(dialog.isShowing());
    assertFalse(pendingAlerts().containsKey(alert.get("id").asText()));
  }

  /** The alerts the backend still holds (not acknowledged). */
  private Map<?, ?> pendingAlerts() throws Exception {
    // The backend's alerts are read by reflection; they are keyed by the alert id as text.
    Field alerts = BackendServer.class.getDeclaredField("alerts");
    alerts.setAccessible(true);
    return (Map<?, ?>) alerts.get(host.backend);
  }
}
