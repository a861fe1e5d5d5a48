/*
 * Handles the result of a VIP purchase request for VipPresenter. A failure reports the error and
 * sets the purchase-in-progress flag to false. A success acts only when the returned VIP data is
 * active: it then shows the presenter's alert dialog and sets the flag to true.
 */
package com.daltaro.presenters;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.festival.PurchaseData;

class PurchaseCallback
		extends WeakCallerObserver<PurchaseData, VipPresenter>
{
	public PurchaseCallback(VipPresenter presenter) {
		super(presenter);
	}

	public void handleFailure(ApiException error, VipPresenter presenter) {
		AppUtil.handleError(error);
		presenter.setPurchaseInProgress(false);
	}

	public void handlePurchase(PurchaseData data, VipPresenter presenter) {
		boolean vipActive = data.getVipData().isActive();
		if (vipActive) {
			presenter.showAlertDialog();
			presenter.setPurchaseInProgress(true);
		}
	}

	@Override
	public void onFailureCalled(ApiException error, VipPresenter presenter) {
		handleFailure(error, presenter);
	}

	@Override
	public void onSuccessCalled(PurchaseData data, VipPresenter presenter) {
		handlePurchase(data, presenter);
	}
}
