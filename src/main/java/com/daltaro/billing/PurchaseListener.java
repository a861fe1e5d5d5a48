/*
 * Receives the billing helper's setup, inventory query and purchase results and turns each into a
 * call on the PurchaseCallback held in PurchaseManager's static fields, so a PurchaseManager must
 * be constructed before any of these run. Setup first ends the helper's setup phase, then reports
 * success or, after disposing the helper, an error. The query and purchase handlers pick a message
 * by testing the result in order and then send exactly one success or one error callback.
 */
package com.daltaro.billing;

import com.daltaro.thirdparty.billing.BillingResult;
import com.daltaro.thirdparty.billing.Inventory;
import com.daltaro.thirdparty.billing.InventoryQueryListener;
import com.daltaro.thirdparty.billing.Purchase;
import com.daltaro.thirdparty.billing.PurchaseFinishedListener;
import com.daltaro.thirdparty.billing.SetupFinishedListener;

/***
 *  IabHelper expects the response methods to be passed
 *  as listeners. This class implements all three listeners.
 */
class PurchaseListener implements SetupFinishedListener, InventoryQueryListener, PurchaseFinishedListener
{
    @Override
    public void onSetupFinished(BillingResult resultInfo)
    {
        if(PurchaseManager.billingHelper != null)
        {
            PurchaseManager.billingHelper.endSetup();
        }

        // A null result counts as a failure; the helper is disposed before the error is reported,
        // so PurchaseManager.billingHelper is null afterwards.
        if ((resultInfo == null) || (!resultInfo.isSuccess()))
        {
            PurchaseManager.dispose();
            PurchaseManager.callback.showSetupError("setup failed");
        }
        else if (resultInfo.isSuccess())
        {
            PurchaseManager.callback.showSetupSuccess("successful startup");
        }
    }

    @Override
    public void onInventoryQueried(BillingResult resultInfo, Inventory inventory)
    {
        String message = "successful query";
        // Starts true, so every path except a successful query that returns the product ends in
        // showQueryError, carrying whichever message the chain picked.
        boolean showErrorFlag = true;

        if (resultInfo == null)
        {
            message = "Key parameters are null";
        }
        else if (resultInfo.isFailure())
        {
            message = "Query for the inventory failed in the mQueryFinishedListener. Details: " +
                    resultInfo.getMessage();
        }
        else if ((inventory != null) && inventory.getProductInfo(PurchaseManager.productSku) == null)
        {
            message = "The product with SKU " + PurchaseManager.productSku + " was not returned in the IAB on-query-finished " +
                    "listener. This product possibly doesn't exist in the Google Play Developer Console";
        }
        else if (inventory != null && resultInfo.isSuccess() )
        {
            message = "successful query";
            showErrorFlag = false;

            PurchaseManager.callback.onInventoryReceived(inventory.getProductInfo(PurchaseManager.productSku), message);
        }

        if(showErrorFlag == true)
        {
            PurchaseManager.callback.showQueryError(message);
        }
    }

    @Override
    public void onPurchaseFinished(BillingResult resultInfo, Purchase purchase)
    {
        String  message = "Transaction completed";
        boolean 	showErrorMessage  = true;

        if (resultInfo == null)
        {
            message = "Null input parameters, cannot proceed";
        }
        else if (resultInfo.isFailure())
        {
            message = "Transaction failed. Error details: " + resultInfo.getMessage();
        }
        else if (purchase != null && resultInfo.isSuccess() )
        {
            // Disposing on success leaves PurchaseManager.billingHelper null, so startSetup throws
            // until a new PurchaseManager supplies a fresh helper.
            PurchaseManager.dispose();

            message = "Transaction completed";
            showErrorMessage = false;

            PurchaseManager.callback.onPurchaseFinished(purchase, message);
        }

        if (showErrorMessage == true)
        {
            PurchaseManager.callback.showPurchaseError(message);
        }
    }
}
