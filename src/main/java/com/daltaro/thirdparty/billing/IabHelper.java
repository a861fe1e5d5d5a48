package com.daltaro.thirdparty.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.sileria.android.Kit;

import org.json.JSONException;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing of subscriptions over Google Play's billing service (billing API 3): binds the
 * service, reads product details, opens Google Play's purchase screen and checks the purchase it
 * returns against the app's public key.
 * <p>
 * One step runs at a time. The setup step lasts until {@link #endSetup()}, a purchase until its
 * result comes back through {@link #handleActivityResult}. Starting a step while another runs, or
 * a query or purchase before a successful setup, throws IllegalStateException.
 */
public class IabHelper {

    /**
     * Shared with BillingResult, which compares against RESULT_OK.
     */
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;

    // The helper's own failures.
    static final int ERROR_REMOTE_EXCEPTION = -1001;
    /**
     * getResponseCode also yields this code when RESPONSE_CODE has a type other than a number.
     */
    static final int ERROR_BAD_RESPONSE = -1002;
    static final int ERROR_VERIFICATION_FAILED = -1003;
    static final int ERROR_SEND_INTENT_FAILED = -1004;
    static final int ERROR_USER_CANCELLED = -1005;

    /**
     * The billing API version passed on every service call.
     */
    private static final int API_VERSION = 3;
    /**
     * Every query, purchase and support check here is for subscriptions.
     */
    private static final String ITEM_TYPE_SUBS = "subs";

    private final String base64PublicKey;
    /**
     * Carries query results back to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Context context;
    private ServiceConnection connection;
    private IInAppBillingService service;
    /**
     * Set only by checkBillingSupported on success; cleared on disconnect and by dispose.
     */
    private boolean setupDone;
    /**
     * Once set, a late service connection and pending query results are ignored.
     */
    private boolean disposed;
    // The step in progress, or null.
    private String runningStep;

    /**
     * A non-null purchaseListener marks a purchase waiting for handleActivityResult; the request
     * code tells its result from others.
     */
    private int purchaseRequestCode;
    private PurchaseFinishedListener purchaseListener;

    /**
     * @param base64PublicKey the app's public key from the Google Play console (base64, X.509);
     *                        purchases whose signature it does not verify are refused
     */
    public IabHelper(String base64PublicKey) {
        this.base64PublicKey = base64PublicKey;
    }

    /**
     * Binds Google Play's billing service and checks that it sells subscriptions.
     */
    public void startSetup(final SetupFinishedListener listener) {
        // Checked before startStep so a refused call leaves no step running.
        if (disposed) {
            throw new IllegalStateException("The billing helper was disposed");
        }
        if (setupDone) {
            throw new IllegalStateException("The billing helper is already set up");
        }
        // The setup step stays running until endSetup, also after a failed setup, so the listener
        // must call endSetup either way.
        startStep("setup");

        // The application context, so the binding does not hang on any one activity.
        context = Kit.getAppContext();
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // After dispose the listener is never called.
                if (disposed) {
                    return;
                }
                service = IInAppBillingService.Stub.asInterface(binder);
                // setupDone is set inside checkBillingSupported only when subscriptions are
                // supported.
                listener.onSetupFinished(checkBillingSupported());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Queries and purchases throw IllegalStateException until setup succeeds again.
                service = null;
                setupDone = false;
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // An explicit package, since Android 5.0 and later refuse implicit intents for
        // bindService.
        serviceIntent.setPackage("com.android.vending");
        if (!context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
            // Called at once on this thread; the setup step still lasts until endSetup.
            listener.onSetupFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE, "No billing service on this device"));
        }
    }

    /** Ends the setup step, so that queries and purchases can run. */
    public void endSetup() {
        endStep();
    }

    /**
     * Reads the details of the given products from Google Play off the UI thread, and hands them
     * to the listener on the UI thread. Without querySkuDetails the inventory stays empty.
     */
    public void queryInventory(final boolean querySkuDetails, List<String> skus, final InventoryQueryListener listener) {
        // The setup check comes before startStep, so a refused query leaves no step running.
        checkSetupDone("queryInventory");
        startStep("queryInventory");
        // A copy, so the caller's later changes do not reach the worker thread; null means no
        // products.
        final ArrayList<String> skuList = skus != null ? new ArrayList<>(skus) : new ArrayList<String>();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                BillingResult result = new BillingResult(RESULT_OK, "Inventory read");
                // Without details requested, or with no SKUs, Google Play is not asked and an
                // empty inventory succeeds.
                if (querySkuDetails && !skuList.isEmpty()) {
                    result = querySkuDetails(inventory, skuList);
                }

                final BillingResult queryResult = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // After dispose the result is dropped; dispose has already cleared the
                        // step.
                        if (disposed) {
                            return;
                        }
                        // The step ends before the listener runs, so the listener can start
                        // another query or a purchase.
                        endStep();
                        listener.onInventoryQueried(queryResult, queryResult.isSuccess() ? inventory : null);
                    }
                });
            }
        }, "IabHelper").start();
    }

    /**
     * Opens Google Play's purchase screen for a subscription. Its result must be handed to
     * {@link #handleActivityResult} from the activity's onActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener,
            String extraData) {
        checkSetupDone("launchPurchaseFlow");
        startStep("launchPurchaseFlow");

        try {
            // A blocking call to the billing service on the caller's thread.
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_SUBS,
                    extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response != RESULT_OK) {
                // The step ends before the listener, so the listener may retry at once.
                endStep();
                listener.onPurchaseFinished(new BillingResult(response, "Cannot buy " + sku), null);
                return;
            }

            PendingIntent buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored before the screen opens; handleActivityResult matches its result on both.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Cleared so a later result with this request code is not taken for this purchase.
            purchaseListener = null;
            endStep();
            listener.onPurchaseFinished(new BillingResult(ERROR_SEND_INTENT_FAILED, "Cannot open the purchase screen"), null);
        } catch (RemoteException e) {
            // getBuyIntent threw before the listener was stored, so only the step needs ending.
            endStep();
            listener.onPurchaseFinished(new BillingResult(ERROR_REMOTE_EXCEPTION, "The billing service failed"), null);
        }
    }

    /**
     * Takes the result of the purchase screen. A purchase reaches the listener only if Google
     * Play's signature of it verifies with the app's public key.
     *
     * @return true if the result was the purchase's, false for any other request code
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or with no purchase waiting, are left to the caller.
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        PurchaseFinishedListener listener = purchaseListener;
        // Cleared and the step ended before the listener runs, so it hears the result once and can
        // start another step.
        purchaseListener = null;
        endStep();

        BillingResult result;
        Purchase purchase = null;
        // A cancel is reported as such whether or not data came with it.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new BillingResult(ERROR_USER_CANCELLED, "The purchase was cancelled");
        } else if (data == null) {
            result = new BillingResult(ERROR_BAD_RESPONSE, "The purchase screen returned no data");
        } else {
            int response = getResponseCode(data.getExtras());
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (resultCode != Activity.RESULT_OK || response != RESULT_OK) {
                // E.g. resultCode OK with response 7 reports 7; response 0 with a resultCode other
                // than OK reports -1002.
                result = new BillingResult(response != RESULT_OK ? response : ERROR_BAD_RESPONSE, "The purchase failed");
            } else if (purchaseData == null || signature == null) {
                result = new BillingResult(ERROR_BAD_RESPONSE, "The purchase came without data or signature");
            } else if (!verifyPurchase(purchaseData, signature)) {
                result = new BillingResult(ERROR_VERIFICATION_FAILED, "The purchase's signature does not verify");
            } else {
                purchase = new Purchase(purchaseData, signature);
                result = new BillingResult(RESULT_OK, "Purchased");
            }
        }
        listener.onPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Unbinds the billing service; the helper cannot be used afterwards.
     */
    public void dispose() {
        // Set first, so a connection or query result arriving afterwards is ignored.
        disposed = true;
        setupDone = false;
        runningStep = null;
        purchaseListener = null;
        service = null;
        if (connection != null) {
            // The field is cleared before unbinding, so a second dispose does not unbind again.
            ServiceConnection bound = connection;
            connection = null;
            context.unbindService(bound);
        }
    }

    private BillingResult checkBillingSupported() {
        if (service == null) {
            return new BillingResult(RESULT_BILLING_UNAVAILABLE, "No billing service on this device");
        }
        try {
            // A refusal passes Google Play's code on unchanged, e.g. 3 when billing is
            // unavailable.
            int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_SUBS);
            if (response != RESULT_OK) {
                return new BillingResult(response, "Subscriptions are not available");
            }
            setupDone = true;
            return new BillingResult(RESULT_OK, "Billing set up");
        } catch (RemoteException e) {
            return new BillingResult(ERROR_REMOTE_EXCEPTION, "The billing service failed");
        }
    }

    private BillingResult querySkuDetails(Inventory inventory, ArrayList<String> skus) {
        try {
            Bundle query = new Bundle();
            query.putStringArrayList("ITEM_ID_LIST", skus);
            Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_SUBS, query);
            int response = getResponseCode(details);
            ArrayList<String> detailsList = details.getStringArrayList("DETAILS_LIST");
            // A success code without DETAILS_LIST is reported as -1002.
            if (response != RESULT_OK || detailsList == null) {
                return new BillingResult(response != RESULT_OK ? response : ERROR_BAD_RESPONSE,
                        "Cannot read the product details");
            }
            // An entry without productId throws JSONException and fails the whole query; the
            // listener then gets a null inventory.
            for (String json : detailsList) {
                inventory.addProductInfo(new ProductInfo(json));
            }
            return new BillingResult(RESULT_OK, "Inventory read");
        } catch (RemoteException e) {
            return new BillingResult(ERROR_REMOTE_EXCEPTION, "The billing service failed");
        } catch (JSONException e) {
            return new BillingResult(ERROR_BAD_RESPONSE, "Unreadable product details");
        }
    }

    /**
     * Google Play signs the purchase data with SHA1withRSA. A key or signature that cannot be
     * read verifies nothing.
     */
    private boolean verifyPurchase(String purchaseData, String signature) {
        // Without a key every purchase is refused.
        if (base64PublicKey == null) {
            return false;
        }
        try {
            // Base64.decode throws IllegalArgumentException on bad input, caught below as a failed
            // verification.
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            // The signature covers these exact UTF-8 bytes, so the purchase data must be verified
            // as received, not rebuilt from parsed JSON.
            verifier.update(purchaseData.getBytes(Charset.forName("UTF-8")));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /** Google Play leaves RESPONSE_CODE out on success, and sends it as an int or a long. */
    private static int getResponseCode(Bundle bundle) {
        // A null bundle is read like one without the code.
        Object code = bundle != null ? bundle.get("RESPONSE_CODE") : null;
        if (code == null) {
            return RESULT_OK;
        }
        if (code instanceof Number) {
            // A long is narrowed with intValue.
            return ((Number) code).intValue();
        }
        return ERROR_BAD_RESPONSE;
    }

    private void checkSetupDone(String step) {
        if (!setupDone) {
            throw new IllegalStateException("Billing is not set up; cannot run " + step);
        }
    }

    /**
     * Only one step at a time; endStep clears it, and dispose clears it too.
     */
    private void startStep(String step) {
        if (runningStep != null) {
            throw new IllegalStateException("Cannot start " + step + " while " + runningStep + " runs");
        }
        runningStep = step;
    }

    private void endStep() {
        runningStep = null;
    }
}
