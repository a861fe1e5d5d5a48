/*
 * Receives the outcome of each billing step: setup, inventory query and purchase results arrive
 * through separate success and error methods, each carrying a message.
 */
package com.daltaro.billing;

import com.daltaro.thirdparty.billing.ProductInfo;
import com.daltaro.thirdparty.billing.Purchase;

public interface PurchaseCallback
{
    void onPurchaseFinished(Purchase purchaseInfo, String message);

    void onInventoryReceived(ProductInfo productInfo, String message);

    void showSetupSuccess(String message);

    void showSetupError(String message);

    void showQueryError(String message);

    void showPurchaseError(String message);
}
