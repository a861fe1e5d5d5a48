/*
 * Callback reporting an integer result code together with a text message.
 */
package com.daltaro.utils;

public interface ResultCallback {
    void onResult(int result, String message);
}
