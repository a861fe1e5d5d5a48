package com.daltaro.thirdparty.billing;

/**
 * Called on the main thread, or at once inside startSetup when nothing can be bound.
 */
public interface SetupFinishedListener {

    /** The setup step lasts until the listener calls {@link IabHelper#endSetup()}. */
    void onSetupFinished(BillingResult result);
}
