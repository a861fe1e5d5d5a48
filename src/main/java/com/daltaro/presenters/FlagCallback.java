/*
 * Reports the result of flagging content as a long toast on the host window's context. Success
 * shows the flag_successful string. Failure shows a fixed message and skips AppUtil.handleError,
 * because onFailureCalled is overridden without calling super.
 */
package com.daltaro.presenters;

import android.widget.Toast;

import com.creator.xmen.R;
import com.daltaro.activities.CloseUpViewHost;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks2.WeakCallerObserver;
import com.sileria.android.Resource;

class FlagCallback
		extends WeakCallerObserver<Object, CloseUpViewHost>
{
	FlagCallback(CloseUpViewHost host) {
		super(host);
	}

	public void handleFailure(ApiException error, CloseUpViewHost host) {
		Toast.makeText(host.getWindow().getContext(), "AND-3891 blocked by API-4540", Toast.LENGTH_LONG).show();
	}

	public void handleSuccess(Object result, CloseUpViewHost host) {
		Toast.makeText(host.getWindow().getContext(), Resource.getString(R.string.flag_successful), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onFailureCalled(ApiException error, CloseUpViewHost host) {
		handleFailure(error, host);
	}

	@Override
	public void onSuccessCalled(Object result, CloseUpViewHost host) {
		handleSuccess(result, host);
	}
}
