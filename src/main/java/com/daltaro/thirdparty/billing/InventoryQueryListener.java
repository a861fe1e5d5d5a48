package com.daltaro.thirdparty.billing;

/**
 * Called on the UI thread, and never once the helper is disposed.
 */
public interface InventoryQueryListener {

    /** The inventory is null when the query failed. */
    void onInventoryQueried(BillingResult result, Inventory inventory);
}
