/*
 * A callback that receives a Destination when an action occurs.
 */
package com.daltaro.callbacks;

import com.daltaro.Destination;

public interface DestinationActionListener {
    public void onAction(Destination action);
}
