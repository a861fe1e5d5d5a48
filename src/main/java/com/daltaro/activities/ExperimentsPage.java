/*
 * Shows the experiments settings screen: a titled toolbar whose back action finishes the page, a
 * line with the device id taken from the session settings, and a request for the experiments list.
 * The result of that request goes to ExperimentsCallback along with this page.
 */
package com.daltaro.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.SessionPreferences;
import com.daltaro.Toolkit;
import com.daltaro.UIFactory;
import com.daltaro.net.Requests;

public class ExperimentsPage extends BaseActivity {
    SessionPreferences experimentsManager;
    Resources resources;

    @Override
    protected void createPage(Bundle savedInstanceState) {
        setContentView(R.layout.experiments_preferences);

        // The session settings come from the Toolkit singleton and supply the uuid shown in the
        // device id line.
        experimentsManager = Toolkit.getInstance().getSettings();
        resources = getResources();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView navigationTitle = (TextView) toolbar.findViewById(R.id.topbar_title);
        UIFactory.setupToolbar(toolbar, navigationTitle, resources.getString(R.string.settings_experiments_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.device_id)).setText(resources.getString(R.string.settings_experiments_device_id, experimentsManager.getUuid()));

        // Sent last, after the toolbar and device id line are set up.
        Requests.getExperiments(new ExperimentsCallback(this));
    }
}
