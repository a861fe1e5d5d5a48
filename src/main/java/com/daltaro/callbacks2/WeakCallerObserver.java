/*
 * Delivers request results to a caller that is held only through a weak reference, so a pending
 * callback does not keep that caller alive. The final onSuccess and onFailure look the caller up
 * and drop the result silently once it has been collected. Otherwise they pass the result to
 * onSuccessCalled or onFailureCalled, whose default reports the error.
 */
package com.daltaro.callbacks2;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.ApiException;

import java.lang.ref.WeakReference;

public abstract class WeakCallerObserver<Result,Caller>
	 implements ResultObserver<Result>
{
	public WeakCallerObserver(Caller listener)
	{
		callerRef = new WeakReference<Caller>(listener);
	}
	
	@Override
	public final void onSuccess(Result result) {
		final Caller listener = callerRef.get();
		if(null != listener) {
			onSuccessCalled(result, listener);
		}
	}
	
	@Override
	public final void onFailure(ApiException error) {
		final Caller listener = callerRef.get();
		if(null != listener) {
			onFailureCalled(error, listener);
		}
	}

	protected abstract void onSuccessCalled(final Result result, final Caller listener);
	
	/**
	 * A subclass that overrides this skips the AppUtil.handleError report unless it calls super.
	 */
	protected void onFailureCalled(final ApiException error, final Caller listener) {
		AppUtil.handleError(error);
	}
	
	protected WeakReference<Caller> callerRef;
}
