// Stand-in for the Sileria Android Kit (not served by any registry): listener of a timer or delayed action.
package com.sileria.android.event;

/**
 * Called when an action fires.
 */
public interface ActionListener {
    void onAction();
}
