/*
 * Toolbar page that shows a single top-nav channel screen. createPage resolves the screen from the
 * "screen" intent extra, sets its translated title, installs a fragment built from the screen's
 * handler class, records a track call and starts STREAM_LOAD timing. onResume shows the screen's
 * coachmark.
 */
package com.daltaro.activities;

import android.app.Fragment;
import android.os.Bundle;

import com.daltaro.AppUtil;
import com.daltaro.fragments.AbstractFragment;
import com.daltaro.model.Component;
import com.daltaro.model.ComponentFactory;
import com.daltaro.model.PerfAnalytics;
import com.daltaro.model.PerfAnalytics$Event;
import com.daltaro.model.Screen;
import com.daltaro.view.CoachmarkView;

public class TopNavChannelsActivity extends ToolbarActivity {
    private Screen screen;

    @Override
    protected void createPage(Bundle savedInstanceState) {
        super.createPage(savedInstanceState);
        String identifier = (String) getIntent().getSerializableExtra("screen");
        screen = model.getScreen(identifier);
        setTitle(ComponentFactory.getTranslatedDisplayName(screen.getTitle()));
        // The handler class is cast to a Fragment type so AppUtil can instantiate it.
        replaceFragment((AbstractFragment) AppUtil.newFragment((Class<? extends Fragment>) (Class) screen.getHandler()));
        Component.track(screen);
        PerfAnalytics.startTrackingFor(PerfAnalytics$Event.STREAM_LOAD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded because screen is only assigned in createPage.
        if (screen != null) {
            CoachmarkView.showCoachmark(screen.getId(), this);
        }
    }
}
