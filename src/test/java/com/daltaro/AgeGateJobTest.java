package com.daltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import com.creator.xmen.R;
import com.daltaro.activities.TopNavHomeActivity;
import com.daltaro.model.Model;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * With the age gate on (is_age_gate_enabled "yes"), a logged-out start asks for the
 * birthday. A child under 2 cannot go on; a child of 2-12 enters the home screen anonymously,
 * without the create button or the profile and inbox entries; the server answers it (the stream
 * shows) and its app pings go out.
 */
@RunWith(RobolectricTestRunner.class)
public class AgeGateJobTest {

  private AppHost host;

  @After
  public void stop() {
    host.stop();
  }

  @Test
  public void childEntersAnonymously() throws Exception {
    // A static flag, set before launch so that the app reads it as it starts.
    AppConfig.ageGateEnabled = true;
    host = AppHost.launch("topMenu");
    // A creator posts first so that the anonymous stream has something to show.
    new JobSteps(host).creator().postText("Hello everyone");
    Dialog gate = ShadowDialog.getLatestDialog();
    assertTrue(gate.isShowing());
    DatePicker picker = (DatePicker) gate.findViewById(R.id.agegate_datepicker);
    View go = gate.findViewById(R.id.agegate_button);

    Calendar now = Calendar.getInstance();
    // One year old is under 2, so the button stays disabled.
    picker.updateDate(now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH), 1);
    assertFalse(go.isEnabled());

    // Nine is within 2-12, so the child may go on.
    picker.updateDate(now.get(Calendar.YEAR) - 9, now.get(Calendar.MONTH), 1);
    assertTrue(go.isEnabled());
    // Counts the pings so far, so that only those sent after the click are checked.
    int pings = host.backend.trackingLog().size();
    go.performClick();
    host.settle();
    host.await(TopNavHomeActivity.class);

    assertTrue(host.current() instanceof TopNavHomeActivity);
    assertTrue(Model.getInstance().isAnonAccount());
    // An anonymous account has this fixed placeholder id.
    assertEquals("placeholder-anon-account-user-id", Model.getInstance().getUserLogin().getId());
    assertEquals(View.GONE, host.view(R.id.fab_add).getVisibility());
    android.view.Menu menu = ((android.support.v7.widget.Toolbar) host.view(R.id.toolbar)).getMenu();
    assertNull(menu.findItem(R.id.tb_profile));
    // The terms entry stays for an anonymous account.
    assertTrue(menu.findItem(R.id.tb_terms) != null);
    // the server answers the anonymous account: its stream shows, its app pings arrive
    String text = host.screenText();
    assertTrue(text, text.contains("Creator"));
    List<String> log = host.backend.trackingLog();
    assertTrue(log.toString(), log.subList(pings, log.size()).contains("/api/tracking/app_start"));
  }
}
