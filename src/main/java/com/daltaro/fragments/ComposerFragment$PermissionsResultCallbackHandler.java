/*
 * Shows a dialog when a permission request fails. A plain denial offers Retry, whose listener runs
 * the permission check again, and Cancel, which only dismisses. When the user chose never to be
 * asked again, the dialog offers only OK and no retry. Both dialogs are non-cancelable, so the
 * user must press a button to close them. Nothing is shown once the weakly held fragment has been
 * collected.
 */
package com.daltaro.fragments;

import android.app.AlertDialog;

import com.creator.xmen.R;
import com.daltaro.utils.PermissionCallback;

import java.lang.ref.WeakReference;

class ComposerFragment$PermissionsResultCallbackHandler implements PermissionCallback {

    private WeakReference<ComposerFragment> weakReference;

    public ComposerFragment$PermissionsResultCallbackHandler(ComposerFragment fragment) {
        weakReference = new WeakReference<>(fragment);
    }

    @Override
    public void onDenied() {
        ComposerFragment fragment = weakReference.get();
        if (fragment != null) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(fragment.getActivity(),
                            AlertDialog.THEME_HOLO_LIGHT);

            builder.setTitle(R.string.permission_denied);
            builder.setMessage(R.string.permissions_editImage_denied_dialog);
            builder.setCancelable(false);
            // Passing true makes this button call mPermissionsHandler.checkPermission before
            // dismissing; false on the other buttons means they only dismiss.
            builder.setPositiveButton(R.string.retry, new ComposerFragment$PermissionDialogClickListener(fragment, true));
            builder.setNegativeButton(android.R.string.cancel, new ComposerFragment$PermissionDialogClickListener(fragment, false));
            builder.show();
        }
    }

    @Override
    public void onNeverAskAgain() {
        ComposerFragment fragment = weakReference.get();
        if (fragment != null) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(fragment.getActivity(),
                            AlertDialog.THEME_HOLO_LIGHT);

            builder.setTitle(R.string.permission_denied);
            builder.setMessage(R.string.permissions_gallery_never_ask_dialog);
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new ComposerFragment$PermissionDialogClickListener(fragment, false));
            builder.show();
        }
    }
}
