/*
 * Drives an in-app billing flow for one product. The constructor stores the callback, product SKU
 * and helper in static fields that PurchaseListener reads. startSetup, queryInventory and
 * launchPurchaseFlow then hand one shared listener to the helper. startSetup must run first, and
 * its result arrives at the listener; a setup failure or a successful purchase disposes the helper
 * and nulls it. Because the fields are static, constructing another manager replaces them for
 * every instance.
 */
package com.daltaro.billing;

import android.app.Activity;

import com.daltaro.thirdparty.billing.IabHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PurchaseManager
{
    static String productSku;
    static PurchaseCallback callback;
    static IabHelper billingHelper;

    private WeakReference<Activity> activityRef;
    private List<String> skuList;
    private PurchaseListener purchaseListener;

    public PurchaseManager(PurchaseCallback callbackFunctions, Activity activity, IabHelper billingHelper,
                           String productSku)
    {
        skuList = new ArrayList<>();
        purchaseListener = new PurchaseListener();

        this.callback = callbackFunctions;
        this.activityRef = new WeakReference<>(activity);
        // Assigning through this still writes the shared static fields.
        this.productSku = productSku;
        this.billingHelper = billingHelper;
    }

    static void dispose()
    {
        try
        {
            if (billingHelper != null)
            {
                billingHelper.dispose();
            }
        }
        catch (Exception ignored)
        {
            // errors while disposing are ignored
        }
        billingHelper = null;
    }

    public void startSetup()
    {
        if (productSku == null || billingHelper == null)
        {
            throw new IllegalArgumentException("Cannot make request, key parameters are not propertly set");
        }

        // The SKU list is only filled here, so queryInventory sends an empty list if it is called
        // before startSetup.
        skuList.add(productSku);
        billingHelper.startSetup(purchaseListener);
    }

    public void queryInventory()
    {
        try
        {
            billingHelper.queryInventory(true, skuList, purchaseListener);
        }
        catch (IllegalStateException ie)
        {
            ie.printStackTrace();
        }
    }

    public void launchPurchaseFlow()
    {
        // no payload is sent with the purchase
        String 		payload 		= null;
        int 		requestCode 	= 10000;

        try	
        {
            // If the activity has already been collected, the purchase flow is not started and no
            // callback fires.
            Activity activity = activityRef.get();
            if (activity != null)
            {
                billingHelper.launchPurchaseFlow(activity, productSku, requestCode, purchaseListener, payload);
            }

        }
        catch(IllegalStateException ie)
        {
            ie.printStackTrace();
        }
    }
}
