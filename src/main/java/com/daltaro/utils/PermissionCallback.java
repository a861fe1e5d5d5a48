/*
 * Reports a refused permission request, with a separate never-ask-again case.
 */
package com.daltaro.utils;

public interface PermissionCallback {

    void onDenied();

    void onNeverAskAgain();

}
