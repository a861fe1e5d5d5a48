/*
 * Opens a confirmation dialog when the delete row is clicked. The negative button has a null
 * listener, so it only closes the dialog. The positive button hands control to
 * ConfirmDeleteListener, which sends the delete request.
 */
package com.daltaro.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.creator.xmen.R;
import com.sileria.android.Resource;

import java.util.Locale;

class DeleteListener implements View.OnClickListener {

    final OverflowMenuFragment fragment;

    DeleteListener(OverflowMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(fragment.getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        // The message and the positive button share one string resource; both button labels are
        // upper-cased with the default locale.
        alertDialogBuilder.setMessage(R.string.delete_post)
                .setNegativeButton(
                        Resource.getString(R.string.cancel).toUpperCase(Locale.getDefault()), null)
                .setPositiveButton(Resource.getString(R.string.delete_post).toUpperCase(
                        Locale.getDefault()), new ConfirmDeleteListener(fragment));

        alertDialogBuilder.show();
    }
}
