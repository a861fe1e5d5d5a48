package com.daltaro.fragments;

import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.utils.Cancellable;

/**
 * Keeps the running request so a newer one can cancel it first.
 */
abstract class CallbackHandler<T> implements ResultObserver<T>
{
	protected Cancellable task;

	final void cancel()
	{
		if (task != null)
		{
			task.cancel();
			task = null;
		}
	}
}
