/*
 * Fills the experiments settings table from a list of experiments returned by a request, and on
 * failure passes the error to AppUtil.handleError. The list is first grouped by layer name, then
 * each group gets a header row showing the name in upper case, followed by one row per experiment.
 * Each experiment row has a switch that carries the experiment as its tag, shares a single
 * ExperimentCheckListener and starts checked when the experiment's id is in the page's enabled
 * set.
 */
package com.daltaro.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.Experiment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Creates Switches to display experiments.
 */

class ExperimentsCallback extends WeakCallerObserver {

    public ExperimentsCallback(ExperimentsPage page) {
        super(page);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccessCalled(Object result, Object page) {
        populateExperiments((List<Experiment>) result, (ExperimentsPage) page);
    }

    @Override
    public void onFailureCalled(ApiException exception, Object page) {
        showError(exception, (ExperimentsPage) page);
    }

    public void showError(ApiException exception, ExperimentsPage page) {
        AppUtil.handleError(exception);
    }

    public void populateExperiments(List<Experiment> experiments, ExperimentsPage page) {
        // Groups come out in the ArrayMap's own key order, not necessarily the order in which they
        // first appear in the list. An empty list leaves the map empty and adds no rows.
        Map<String, List<Experiment>> groupMap = new android.support.v4.util.ArrayMap<String, List<Experiment>>();

        int count = experiments.size();

        for (int i=0; i<count; ++i) {
            Experiment exp = experiments.get(i);
            String group = exp.getLayerName();

            List<Experiment> expGroup = groupMap.get(group);

            if (expGroup == null) {
                // Each group list is sized for the whole input, so it never grows even when every
                // experiment shares one layer.
                expGroup = new ArrayList<Experiment>(count);
                groupMap.put(group, expGroup);
            }

            expGroup.add(exp);
        }

        TableLayout tableLayout = (TableLayout) page.findViewById(R.id.experiments_preferences);

        LayoutInflater inflater = page.getLayoutInflater();

        TableRow tableRow;

        ExperimentCheckListener checkListener = new ExperimentCheckListener(page);

        Set<String> myExperiments = page.experimentsManager.getEnabledExperiments();
        TextView label;
        Switch expSwitch;

        for (String group : groupMap.keySet()) {
            tableRow = (TableRow) inflater.inflate(R.layout.experiments_tablerow, tableLayout, false);

            label = (TextView) tableRow.findViewById(R.id.experiments_table_row_text);
            label.setText(group.toUpperCase(Locale.getDefault()));
            // Header rows reuse the experiment row layout but hide its switch, leaving only the
            // group label.
            tableRow.findViewById(R.id.experiments_table_row_button).setVisibility(View.GONE);
            tableLayout.addView(tableRow);

            List<Experiment> expGroup = groupMap.get(group);
            // count is reused here, so from this point on it holds the current group's size.
            count = expGroup.size();

            for (int i=0; i<count; ++i) {
                Experiment exp = expGroup.get(i);

                tableRow = (TableRow) inflater.inflate(R.layout.experiments_tablerow, tableLayout, false);

                label = (TextView) tableRow.findViewById(R.id.experiments_table_row_text);
                label.setText(page.resources.getString(R.string.settings_experiments_row_title, exp.getName(), exp.getId()));

                tableLayout.addView(tableRow);

                expSwitch = (Switch) tableRow.findViewById(R.id.experiments_table_row_button);
                // The tag lets the shared listener tell which experiment a switch stands for.
                expSwitch.setTag(exp);
                expSwitch.setOnCheckedChangeListener(checkListener);
                // The listener is attached before the initial state is set, so switching on an
                // enabled experiment here also calls the listener with checked set to true.
                expSwitch.setChecked(myExperiments.contains(exp.getId()));
            }
        }


    }

}
