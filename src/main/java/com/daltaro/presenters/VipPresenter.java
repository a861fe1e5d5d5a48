/*
 * Runs the VIP subscription purchase through the billing helpers and shows each outcome as a
 * fragment pushed onto the host view. startPurchase sets up billing for the configured product.
 * Setup success queries the inventory, the inventory price opens the pay gate, and a finished
 * purchase is sent for server validation. Setup, query and purchase errors all end in a failure
 * result fragment. The view is cast to Activity in several places, so it must be one.
 */
package com.daltaro.presenters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.billing.PurchaseCallback;
import com.daltaro.billing.PurchaseManager;
import com.daltaro.fragments.VipPayGateFragment;
import com.daltaro.fragments.VipResultFragment;
import com.daltaro.model.Model;
import com.daltaro.model.Subscription;
import com.daltaro.net.Requests;
import com.daltaro.thirdparty.billing.IabHelper;
import com.daltaro.thirdparty.billing.ProductInfo;
import com.daltaro.thirdparty.billing.Purchase;
import com.daltaro.views.FragmentHostView;

public class VipPresenter implements PurchaseCallback {

    private IabHelper iabHelper;
    FragmentHostView view;
    PurchaseManager billingHelper;
    boolean purchaseInProgress;

    public VipPresenter(FragmentHostView view) {
        this.view = view;
    }

    private void showResult(boolean subscriptionSuccess) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("subscriptionSuccess", subscriptionSuccess);
        VipResultFragment fragment = new VipResultFragment();
        fragment.setArguments(bundle);
        // Both fragments get this presenter through setPresenter before they are pushed.
        fragment.setPresenter(this);
        view.pushFragment(fragment);
    }

    private void showPayGate(String subscriptionPrice) {
        Bundle bundle = new Bundle();
        bundle.putString("subscriptionPrice", subscriptionPrice);
        VipPayGateFragment fragment = new VipPayGateFragment();
        fragment.setArguments(bundle);
        fragment.setPresenter(this);
        view.pushFragment(fragment);
    }

    final void setPurchaseInProgress(boolean purchaseInProgress) {
        this.purchaseInProgress = purchaseInProgress;
    }

    final void showAlertDialog() {
        // 4 is View.INVISIBLE: the close icon is hidden while a purchase runs.
        view.setCloseIconVisibility(4);
    }

    private void dismissAlertDialog() {
        view.setProgressVisibility(4);
    }

    public void startPurchase() {
        Model model = Model.getInstance();
        Subscription subscription = model.getInitData().getSubscription();

        Activity activity = (Activity) view;
        Resources resources = activity.getResources();
        String googlePlayKey = resources.getString(R.string.google_play_key);
        String productId = subscription.getGoogleplayProductId();

        iabHelper = new IabHelper(googlePlayKey);
        billingHelper = new PurchaseManager(this,
                (Activity) view, iabHelper, productId);

        // Without a product id, setup is skipped and the failure result shows at once. The helpers
        // are still built, so onActivityResult has an IabHelper.
        if (productId != null) {
            billingHelper.startSetup();
        } else {
            showResult(false);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // startPurchase must have run, because iabHelper is only assigned there. The result goes
        // on to the view only when the helper reports that it handled it.
        if (iabHelper.handleActivityResult(requestCode, resultCode, intent)) {
            view.onActivityResult2(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onPurchaseFinished(Purchase purchaseResult, String tag) {
        // The fully qualified name selects this package's response callback, not the billing
        // PurchaseCallback interface this class implements. The purchase data and signature go to
        // the server for validation.
        Requests.validateVipSubscription(new com.daltaro.presenters.PurchaseCallback(this),
                purchaseResult.getPurchaseData(), purchaseResult.getSignature());
    }

    @Override
    public void onInventoryReceived(ProductInfo inventory, String tag) {
        dismissAlertDialog();
        String price = inventory.getPrice();
        showPayGate(price);
    }

    @Override
    public void showSetupSuccess(String tag) {
        // Setup success moves straight on to fetching the product's inventory, which answers in
        // onInventoryReceived.
        billingHelper.queryInventory();
    }

    public void queryInventory() {
        // Launches the purchase flow on the billing helper built in startPurchase, so
        // startPurchase must have run first.
        billingHelper.launchPurchaseFlow();
    }

    @Override
    public void showSetupError(String tag) {
        dismissAlertDialog();
        showResult(false);
    }

    public void openPrivacyPolicy() {
        AppUtil.openWebView((Activity) view, "url", getPrivacyUrl());
    }

    @Override
    public void showQueryError(String tag) {
        dismissAlertDialog();
        showResult(false);
    }

    public String getPrivacyUrl() {
        Model model = Model.getInstance();
        return model.getInitData().getPrivacyUrl();
    }

    @Override
    public void showPurchaseError(String tag) {
        // A purchase error hides the close icon rather than the progress indicator, then shows the
        // failure result.
        showAlertDialog();
        showResult(false);
    }

    public void loadTerms() {
        // The view must be an Activity or this cast throws.
        Requests.getTos(new HtmlPageCallback((Activity) view));
    }

    public void closeScreen() {
        view.navigateBack();
    }
}
