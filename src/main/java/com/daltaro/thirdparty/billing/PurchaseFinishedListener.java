package com.daltaro.thirdparty.billing;

/**
 * Called once per purchase flow, on the thread that ran launchPurchaseFlow or
 * handleActivityResult.
 */
public interface PurchaseFinishedListener {

    /** The purchase is null unless the result is a success. */
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
