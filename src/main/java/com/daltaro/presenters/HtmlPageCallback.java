package com.daltaro.presenters;

import android.app.Activity;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;

class HtmlPageCallback
		extends WeakCallerObserver<String, VipPresenter>
{
	public HtmlPageCallback(VipPresenter presenter) {
		super(presenter);
	}

	public void handleFailure(ApiException error, VipPresenter presenter) {
		AppUtil.handleError(error);
	}

	public void showHtmlPage(String html, VipPresenter presenter) {
		// The presenter's view must be an Activity or this cast throws.
		AppUtil.openWebView((Activity) presenter.view, "html" ,html);
	}

	@Override
	public void onFailureCalled(ApiException error, VipPresenter presenter) {
		handleFailure(error, presenter);
	}

	@Override
	public void onSuccessCalled(String html, VipPresenter presenter) {
		showHtmlPage(html, presenter);
	}
}
