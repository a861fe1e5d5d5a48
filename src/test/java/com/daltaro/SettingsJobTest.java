/*
 * Logs in as the creator, opens Settings and checks its entries, the feedback mail and the
 * Experiments page. A switched-on experiment must still be on after the page is closed and opened
 * again, while another stays off. The list titles come from the adapter, and each experiment
 * switch is found by the Experiment stored in its tag.
 */
package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import com.creator.xmen.R;
import com.daltaro.activities.ExperimentsPage;
import com.daltaro.activities.TopNavSettingsActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen of an e-mail account lists its entries with the version; "Send
 * feedback" writes a mail to the template's support address; "Experiments" lists the server's
 * experiments by layer, and one switched on stays on when the page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void settingsScreen() throws Exception {
    JobSteps s = JobSteps.launch("topMenu");
    host = s.host;
    s.logIn(JobSteps.CREATOR, JobSteps.CREATOR_PASSWORD);
    s.openSettings();
    // Adds titles taken straight from the list's adapter, so entries not on screen are counted
    // too.
    String screen = host.screenText() + rows();
    assertTrue(screen, screen.contains("Change password") && screen.contains("Send feedback")
        && screen.contains("Experiments") && screen.contains("Version 1.0"));

    s.tapPreference("settings_feedback");
    // The mail intent is read before settling, right after the tap that started it.
    Intent mail = shadowOf(host.current()).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto", mail.getData().getScheme());
    // For a mailto URI the scheme-specific part is the bare address.
    assertEquals("support@backend.example", mail.getData().getSchemeSpecificPart());
    host.settle();

    s.tapPreference("experiments");
    host.settle();
    host.await(ExperimentsPage.class);
    screen = host.screenText();
    // Layers show in capitals, and each experiment shows as "name (id)"; large_marquee has id 2.
    assertTrue(screen, screen.contains("STREAMS") && screen.contains("new_stream_layout (1)")
        && screen.contains("MARQUEE") && screen.contains("large_marquee (2)"));
    Switch largeMarquee = experimentSwitch("2");
    assertFalse(largeMarquee.isChecked());
    largeMarquee.performClick();
    // Closing the page and opening it again makes a new ExperimentsPage, so a switch still on must
    // come from saved state.
    host.current().finish();
    host.settle();
    host.await(TopNavSettingsActivity.class);
    s.tapPreference("experiments");
    host.settle();
    host.await(ExperimentsPage.class);
    assertTrue(experimentSwitch("2").isChecked());
    // Experiment 1 was never touched and must stay off.
    assertFalse(experimentSwitch("1").isChecked());
  }

  private Switch experimentSwitch(String id) {
    TableLayout table = (TableLayout) host.view(R.id.experiments_preferences);
    for (int i = 0; i < table.getChildCount(); i++) {
      Switch s = (Switch) ((TableRow) table.getChildAt(i)).findViewById(R.id.experiments_table_row_button);
      // Rows whose switch has no tag are skipped, and the first switch whose Experiment id matches
      // is returned.
      if (s.getTag() != null && id.equals(((com.daltaro.model.Experiment) s.getTag()).getId())) {
        return s;
      }
    }
    throw new AssertionError("no experiment " + id);
  }

  /** The titles of the settings list's rows. */
  private String rows() {
    // android.R.id.list is the list a preference screen shows its entries in.
    ListView list = (ListView) host.view(android.R.id.list);
    StringBuilder rows = new StringBuilder();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // The adapter's items are the Preference objects, so their titles match what the rows show.
      rows.append(((Preference) list.getAdapter().getItem(i)).getTitle()).append('\n');
    }
    return rows.toString();
  }
}
