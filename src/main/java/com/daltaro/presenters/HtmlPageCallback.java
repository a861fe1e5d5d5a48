/*
 * Opens fetched HTML in a web view on the requesting activity, which is held weakly, so nothing
 * opens once that activity has been collected. The page is passed to AppUtil.openWebView with the
 * "html" argument, and errors go to AppUtil.handleError.
 */
package com.daltaro.presenters;

import android.app.Activity;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;

class HtmlPageCallback
		extends WeakCallerObserver<String, Activity>
{
	public HtmlPageCallback(Activity activity) {
		super(activity);
	}

	public void handleFailure(ApiException error, Activity activity) {
		AppUtil.handleError(error);
	}

	public void showHtmlPage(String html, Activity activity) {
		AppUtil.openWebView(activity, "html" ,html);
	}

	@Override
	public void onFailureCalled(ApiException error, Activity activity) {
		handleFailure(error, activity);
	}

	@Override
	public void onSuccessCalled(String html, Activity activity) {
		showHtmlPage(html, activity);
	}
}
