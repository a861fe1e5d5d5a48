/*
 * Handles the reply to ForgotPwdFragment's reset-code check; either outcome first hides the
 * progress wheel. A failure shows the incorrect-code alert, and a success flips to the
 * new-password page.
 */
package com.daltaro.fragments;

import com.creator.xmen.R;
import com.daltaro.AppUtil;
import com.daltaro.UIFactory;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.daltaro.model.festival.UserLogin;

class ResetPwdCallback extends WeakCallerObserver<UserLogin, ForgotPwdFragment>
{
	public ResetPwdCallback(ForgotPwdFragment caller)
	{
		super(caller);
	}

	public void onFailureCalled(ApiException e, ForgotPwdFragment caller)
	{
		// 8 is View.GONE.
		caller.progressWheel.setVisibility(8);
		UIFactory.showAlert(caller.activity, R.string.cannot_verify_account, R.string.msg_code_incorrect, caller.mTools);
		AppUtil.handleError(e);
	}

	public void onSuccessCalled(UserLogin data, ForgotPwdFragment caller)
	{
		caller.progressWheel.setVisibility(8);
		caller.flipper.showNext();
		// The new-password page must contain a view with id focus, or findViewById returns null
		// here.
		caller.flipper.getCurrentView().findViewById(R.id.focus).requestFocus();
	}
}
