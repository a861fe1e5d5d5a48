/*
 * A callback for a close event, with no arguments.
 */
package com.daltaro.callbacks;

public interface CloseListener {
    public void onClose();
}
