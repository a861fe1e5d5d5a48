/*
 * Keeps the set of enabled experiment ids in session settings in step with toggle buttons. Each
 * button carries its Experiment as its tag: checking adds that id and unchecking removes it, and
 * the set is then written back. The page is held weakly, so the confirmation toast shows only
 * while the page still exists.
 */
package com.daltaro.activities;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.SessionPreferences;
import com.daltaro.model.Experiment;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * Check change listener that enables or disables experiments.
 */
class ExperimentCheckListener implements CompoundButton.OnCheckedChangeListener
{

    private WeakReference<ExperimentsPage> pageRef;
    private SessionPreferences settings;

    public ExperimentCheckListener(ExperimentsPage page)
    {
        super();
        this.pageRef = new WeakReference<>(page);
        // The settings object is taken from the page once, at construction.
        settings = page.experimentsManager;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        Set<String> enabledIds = settings.getEnabledExperiments();

        Experiment experiment = (Experiment)buttonView.getTag();
        if (isChecked)
        {
            enabledIds.add(experiment.getId());
        }
        else
        {
            enabledIds.remove(experiment.getId());
        }
        settings.setEnabledExperiments(enabledIds);
        ExperimentsPage page = pageRef.get();
        if (page != null)
        {
            Toast.makeText(page, page.resources.getText(R.string.settings_change), Toast.LENGTH_LONG).show();
        }

    }

}
