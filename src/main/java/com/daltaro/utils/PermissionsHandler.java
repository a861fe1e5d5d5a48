package com.daltaro.utils;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Checks and requests one permission group for a fragment. The fragment passes its
 * onRequestPermissionsResult through here; a refusal is reported to the callback, as a plain
 * denial or, when the system won't ask again, as "never ask again".
 *
 * Before Android 6 permissions are granted at install, so every check passes.
 */
public class PermissionsHandler {

    private final PermissionType type;
    private final PermissionCallback callback;

    public PermissionsHandler(PermissionType type, PermissionCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    /**
     * True when every permission of the group is granted; otherwise the missing ones are
     * requested and false is returned (the answer comes to onRequestPermissionsResult).
     */
    public boolean checkPermissions(Fragment fragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Stops at the first missing permission and requests the whole group, not only the missing
        // ones.
        for (String permission : type.permissions) {
            if (fragment.getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(type.permissions, type.requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * checkPermission, checkAndRequest and requestIfNeeded all behave exactly like
     * checkPermissions.
     */
    public boolean checkPermission(Fragment fragment) {
        return checkPermissions(fragment);
    }

    public boolean checkAndRequest(Fragment fragment) {
        return checkPermissions(fragment);
    }

    public boolean requestIfNeeded(Fragment fragment) {
        return checkPermissions(fragment);
    }

    /**
     * True when the result is this group's request and every permission was granted. A refusal
     * goes to the callback; results of other requests are ignored.
     */
    public boolean handleResult(Fragment fragment, int requestCode, int[] grantResults) {
        if (requestCode != type.requestCode) {
            return false;
        }

        // An empty result array counts as a refusal. The platform delivers one when the request
        // was interrupted.
        boolean granted = grantResults.length > 0;
        // No early exit is needed: any single refusal makes granted false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            return true;
        }

        // After a refusal the system stops offering the rationale only when the user chose
        // "don't ask again".
        boolean canAskAgain = false;
        // One permission of the group that may still be explained is enough to count as a plain
        // denial. Below Android 6 a refusal always goes to onNeverAskAgain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : type.permissions) {
                if (fragment.shouldShowRequestPermissionRationale(permission)) {
                    canAskAgain = true;
                }
            }
        }
        if (canAskAgain) {
            callback.onDenied();
        } else {
            callback.onNeverAskAgain();
        }
        return false;
    }

    /**
     * handleRequestResult, onRequestPermissionsResult and onRequestResult all behave exactly like
     * handleResult.
     */
    public boolean handleRequestResult(Fragment fragment, int requestCode, int[] grantResults) {
        return handleResult(fragment, requestCode, grantResults);
    }

    public boolean onRequestPermissionsResult(Fragment fragment, int requestCode, int[] grantResults) {
        return handleResult(fragment, requestCode, grantResults);
    }

    public boolean onRequestResult(Fragment fragment, int requestCode, int[] grantResults) {
        return handleResult(fragment, requestCode, grantResults);
    }
}
