package com.daltaro.thirdparty.billing;

/**
 * A purchase as Google Play returned it: the purchase data (JSON) and Google Play's signature of
 * it, already checked against the app's public key.
 */
public class Purchase {

    private final String purchaseData;
    private final String signature;

    /**
     * Package-private: outside the package a Purchase comes only from IabHelper, after its
     * signature verified.
     */
    Purchase(String purchaseData, String signature) {
        this.purchaseData = purchaseData;
        this.signature = signature;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }
}
