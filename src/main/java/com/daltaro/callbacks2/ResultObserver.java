/*
 * Narrows AsyncObserver to a typed success result with ApiException fixed as the failure type.
 */
package com.daltaro.callbacks2;

import com.daltaro.callbacks.ApiException;
import com.sileria.util.AsyncObserver;

public interface ResultObserver<T>
	extends AsyncObserver<T, ApiException>
{
	@Override void onSuccess(T result);
	@Override void onFailure(ApiException error);
}
