/*
 * Shows a two-item list dialog and returns the choice to the fragment that was set as this
 * dialog's target. The click maps item 0 to image and any other item to video. sendResult then
 * calls the target's onActivityResult directly with the target request code and RESULT_OK. With no
 * target, the choice is dropped, but the dialog still closes.
 */
package com.daltaro.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.creator.xmen.R;

/**
 * Asks whether the composer's camera makes a photo or a video. The choice goes back to the target
 * fragment's onActivityResult with extra FLOW_BUNDLE_PARAM: FLOW_TYPE_IMAGE or FLOW_TYPE_VIDEO.
 */
public class ComposerFlowSelectionDialog extends DialogFragment
{
    public static final String FLOW_BUNDLE_PARAM = "FLOW_BUNDLE_PARAM";
    public static final String FLOW_TYPE_IMAGE = "FLOW_TYPE_IMAGE";
    public static final String FLOW_TYPE_VIDEO = "FLOW_TYPE_VIDEO";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        CharSequence[] options = {getString(R.string.create_image), getString(R.string.create_video)};
        return new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setItems(options, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Indexes follow the options array: 0 is create_image, 1 is create_video.
                        sendResult(which == 0 ? FLOW_TYPE_IMAGE : FLOW_TYPE_VIDEO);
                    }
                })
                .create();
    }

    private void sendResult(String flowType)
    {
        if (getTargetFragment() != null)
        {
            Intent data = new Intent();
            data.putExtra(FLOW_BUNDLE_PARAM, flowType);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
        // Runs whether or not a target received the result.
        dismiss();
    }
}
