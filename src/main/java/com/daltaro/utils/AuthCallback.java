/*
 * Callback a pending authentication request uses to learn success or failure.
 */
package com.daltaro.utils;

public interface AuthCallback {
    void onSuccess();
    void onFailure();
}
