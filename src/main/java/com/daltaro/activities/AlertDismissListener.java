/*
 * Callback that showAlert invokes after the user dismisses an alert dialog.
 */
package com.daltaro.activities;

public interface AlertDismissListener {
    public void onDismiss();
}
