/*
 * Handles a button in the permission-denied dialogs. When built with shouldCheckPermission true,
 * it first has the fragment's permission handler check the permission again. The dialog is
 * dismissed in every case, even if the fragment has been collected.
 */
package com.daltaro.fragments;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

class ComposerFragment$PermissionDialogClickListener implements DialogInterface.OnClickListener {

    private WeakReference<ComposerFragment> weakReference;
    private boolean shouldCheckPermission;

    public ComposerFragment$PermissionDialogClickListener(ComposerFragment fragment, boolean shouldCheckPermission) {
        weakReference = new WeakReference<>(fragment);
        this.shouldCheckPermission = shouldCheckPermission;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ComposerFragment fragment = weakReference.get();
        if ( fragment != null &&  shouldCheckPermission) {
            fragment.mPermissionsHandler.checkPermission(fragment);
        }
        dialogInterface.dismiss();
    }
}
