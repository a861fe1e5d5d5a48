/*
 * Opens Settings, then "Push notifications", as the fan, and turns off the Likes switch. The saved
 * preferences are then read back through the fan's own API call. The check is that only
 * notification_like_post turned false while notification_mention stayed true, so a switch changes
 * one preference and is saved without any further step.
 */
package com.daltaro;

import static com.daltaro.JobSteps.FAN;
import static com.daltaro.JobSteps.FAN_PASSWORD;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import com.creator.xmen.R;
import com.daltaro.activities.PushNotificationsPage;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings' "Push notifications" shows the device's preferences as switches; turning one
 * off saves it on the backend at once, the others stay on.
 */
@RunWith(RobolectricTestRunner.class)
public class PushPreferencesJobTest {

  private JobSteps s;

  @After
  public void stop() {
    s.host.stop();
  }

  @Test
  public void switchingLikesOffSavesTheDevicePreference() throws Exception {
    s = JobSteps.launch("topMenu");
    JobSteps.Account fan = s.createFan();
    s.logIn(FAN, FAN_PASSWORD);
    s.openSettings();

    // Preferences are found by key, not by their shown title.
    s.tapPreference("push_notifications");
    s.host.await(PushNotificationsPage.class);
    Switch likes = switchOf("Likes");
    // Every switch starts on for a new device, so a click here turns Likes off.
    assertTrue(likes.isChecked());
    likes.performClick();
    s.host.settle();

    JsonNode prefs = fan.call("/api/device/preferences");
    // The response JSON is the failure message, so a wrong key or value shows what the server
    // holds.
    assertFalse(prefs.toString(), prefs.path("notification_like_post").asBoolean());
    assertTrue(prefs.toString(), prefs.path("notification_mention").asBoolean());
  }

  /** The switch in the table row labelled with the text. */
  private Switch switchOf(String label) {
    // Each row of this table pairs a label with its switch.
    ViewGroup table = (ViewGroup) s.host.view(R.id.experiments_preferences);
    for (int i = 0; i < table.getChildCount(); i++) {
      View row = table.getChildAt(i);
      // The first row showing the label wins, so a label that is a substring of another could pick
      // the wrong row.
      if (JobSteps.shows(row, label)) {
        return (Switch) row.findViewById(R.id.experiments_table_row_button);
      }
    }
    // The whole screen text goes into the error, so a missing or renamed row can be seen in the
    // failure.
    throw new AssertionError("no row \"" + label + "\":\n" + s.host.screenText());
  }
}
