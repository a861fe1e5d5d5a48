/*
 * Turns Volley's success and error callbacks for one ApiRequest into ResultObserver calls. A
 * string body is converted by the request's processData; if that raises ParseError the same body
 * is read as an ApiResponse error, and transport errors become an ApiException holding the HTTP
 * status or a not-connected code.
 */
package com.daltaro.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks.ErrorCode;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.parsers.Parsers;
import com.sileria.util.DataParser;
import com.sileria.util.ParseException;

class VolleyCallbackHandler<T> implements Response.ErrorListener, Response.Listener<String>
{
	private ApiRequest<T> mRequest;
	private ResultObserver<T> mCallback;

	public VolleyCallbackHandler(ApiRequest<T> request, ResultObserver<T> callback)
	{
		mRequest = request;
		mCallback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError)
	{
		int statusCode;
		NetworkResponse networkResponse = volleyError.networkResponse;

		// Errors without any response, including the one VolleyTask raises for filtered tracking
		// calls, all reach the observer as not connected.
		if(networkResponse == null)
		{
			//if there is no networkResponse it is because there is no internet connection
			statusCode = ErrorCode.INTERNET_NOT_CONNECTED.getCode();
		}
		else
		{
			statusCode = networkResponse.statusCode;
		}

		ApiException exception = new ApiException(statusCode);
		mCallback.onFailure(exception);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(String data)
	{
		T apiData;

		try
		{
			apiData = mRequest.processData(data);
		}
		catch(ParseError e)
		{
			// A body that fails the expected type is read as an ApiResponse so its error and
			// message reach the observer; if that fails too, a default error is sent.
			DataParser<ApiResponse> parser = Parsers.getDataParser(ApiResponse.class);

			ApiResponse errorResponse;
			try
			{
				errorResponse = parser.parse(data);
			}
			catch(ParseException pe)
			{
				mCallback.onFailure(new ApiException(ErrorCode.DEFAULT));
				return;
			}

			ApiException exception = new ApiException(errorResponse.getError(), errorResponse.getMessage());
			mCallback.onFailure(exception);
			return;
		}

		mCallback.onSuccess(apiData);
	}
}
