// Stand-in for Google Play's in-app billing service (the Play Store side of IInAppBillingService; not served by any registry).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers as Google Play does for a user who has bought nothing. Billing is supported, but no
 * product is known until a test adds its details with {@link #addSkuDetails}. A buy request for a
 * known product opens Google Play's purchase screen, which no one serves here: a purchase
 * completes only when a test hands the activity the screen's result, for example
 * {@link #purchaseResult}. Nothing binds this service on its own; a test binds it for the billing
 * intent (under Robolectric with
 * {@code shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(...)}).
 */
public class InAppBillingService extends IInAppBillingService.Stub {

    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;

    private final Context context;
    private final Map<String, String> skuDetails = new LinkedHashMap<>();

    public InAppBillingService(Context context) {
        this.context = context;
    }

    /** Makes a product known, with its details as Google Play gives them (a JSON object). */
    public void addSkuDetails(String sku, String skuDetailsJson) {
        skuDetails.put(sku, skuDetailsJson);
    }

    /** The result Google Play's purchase screen returns for a bought product. */
    public static Intent purchaseResult(String purchaseData, String dataSignature) {
        return new Intent()
                .putExtra("RESPONSE_CODE", RESULT_OK)
                .putExtra("INAPP_PURCHASE_DATA", purchaseData)
                .putExtra("INAPP_DATA_SIGNATURE", dataSignature);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        boolean supported = apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type));
        return supported ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        // Item type is not checked here or in getBuyIntent, so a product added once answers to
        // "inapp" and "subs" alike, where Google Play keeps the two apart.
        for (Map.Entry<String, String> product : skuDetails.entrySet()) {
            if (skus != null && skus.contains(product.getKey())) {
                details.add(product.getValue());
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        if (!skuDetails.containsKey(sku)) {
            result.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return result;
        }
        Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending")
                .putExtra("ITEM_ID", sku)
                .putExtra("ITEM_TYPE", type)
                .putExtra("DEVELOPER_PAYLOAD", developerPayload);
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchaseScreen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return result;
    }
}
