/*
 * Sends an ApiRequest through the shared Volley queue as a StringRequest, with a
 * VolleyCallbackHandler routing the outcome to the observer given at construction. execute
 * resolves the URL, blocks tracking calls from anonymous accounts unless they name an allowed
 * event, then builds the request with a multipart or form-encoded body, a 30 second timeout and no
 * retries. The task returns itself as the Cancellable, and cancel acts on the last request it
 * queued.
 */
package com.daltaro.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daltaro.callbacks.ApiException;
import com.daltaro.callbacks.ErrorCode;
import com.daltaro.callbacks2.ResultObserver;
import com.daltaro.model.Model;
import com.daltaro.utils.Cancellable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

class VolleyTask<T> implements Cancellable
{
	private static final int TIMEOUT_MILLISECONDS = 30 * 1000;
	private static final VolleyManagerSingleton sVolleyManager = VolleyManagerSingleton.getInstance();
	private StringRequest mStringRequest;
	/**
	 * Names of tracking events still sent for anonymous accounts; a URL passes if it contains any
	 * of them anywhere in its text.
	 */
	private static final ArrayList<String> mCoppaTrackingWhiteList = new ArrayList<>(4);

	static
	{
		mCoppaTrackingWhiteList.add("app_init");
		mCoppaTrackingWhiteList.add("app_start");
		mCoppaTrackingWhiteList.add("app_stop");
		mCoppaTrackingWhiteList.add("app_install");

	}

	final ResultObserver<T> mCallback;
	
	public VolleyTask(ResultObserver<T> cb)
    {
	    mCallback = cb;
    }

	/**
	 * Cancels all the jobs this task has in progress.
	 */
	@Override
	public void cancel()
	{
		// mStringRequest is only set once execute gets past URL preparation and the tracking
		// filter, so cancel before that, or after an early return, has nothing to cancel.
		if (mStringRequest != null)
		{
			mStringRequest.cancel();
		}
	}

	/**
	 * Executes the given request.
	 * @param request request to execute
	 * @return a Task instance that can be used to cancel this request.
	 */
	public Cancellable execute(final ApiRequest<T> request)
	{
		final VolleyCallbackHandler<T> handler = new VolleyCallbackHandler<>(request, mCallback);
		URL url;
		
		try
		{
			url = request.prepareURL();
		}
		catch(MalformedURLException e)
		{
			mCallback.onFailure(new ApiException(e));
			return this;
		}

		String urlString = url.toString();

		// For anonymous accounts, a tracking URL such as /api/tracking/app_start is sent, while
		// /api/tracking/view fails through the handler with a response-less error and never
		// reaches the queue.
		if (Model.getInstance().isAnonAccount() && urlString.contains("/api/tracking"))
		{
			boolean urlInWhiteList = false;

			for (String ignoreUrl: mCoppaTrackingWhiteList)
			{
				if (urlString.contains(ignoreUrl))
				{
					urlInWhiteList = true;
					break;
				}
			}

			if (!urlInWhiteList)
			{
				handler.onErrorResponse(new VolleyError("coppa: non whiteList tracking call ignored"));
				return this;
			}
		}

		mStringRequest = new StringRequest(request.getMethod(), url.toString(), handler, handler)
		{
			@Override
			public byte[] getBody()
			{
				if(request.isMultipartRequest())
				{
					ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
					DataOutputStream requestBody = null;

					try
					{
						// The DataOutputStream writes through this stream into byteOut, so
						// everything writeMultipart emits ends up in the array returned below.
						requestBody = new DataOutputStream(new OutputStream()
						{
							@Override
							public void write(int oneByte)
							{
								byteOut.write(oneByte);
							}
						});

						((MultipartPost) request).writeMultipart(requestBody);
					}
					catch(IOException e)
					{
						mCallback.onFailure(new ApiException(ErrorCode.DEFAULT.getCode()));
					}
					finally
					{
						if(requestBody != null)
						{
							try
							{
								requestBody.close();
							}
							catch(IOException e)
							{
								//Can't do anything if we can't close the stream
							}
						}
					}

					return byteOut.toByteArray();
				}
				else
				{
					// Form requests with a null or empty parameter map send no body at all.
					Map<String, String> params = request.getParams();
					if (params != null && params.size() > 0)
					{
						return encodeParameters(params, getParamsEncoding());
					}
				}

				return null;
			}

			/**
			 * encode params
			 * @param params data
			 * @param paramsEncoding encode type
			 * @return encoded data
			 */
			private byte[] encodeParameters(Map<String, String> params, String paramsEncoding)
			{
				StringBuilder encodedParams = new StringBuilder();
				try
				{
					for (Map.Entry<String, String> entry : params.entrySet())
					{
						// URL encoding is chosen per request; either way each pair ends with '&',
						// so a map holding a=1 and b=2 gives a=1&b=2& in the map's iteration
						// order.
						if (request.shouldUrlEncodeParams())
						{
							encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
							encodedParams.append('=');
							encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
							encodedParams.append('&');
						}
						else
						{
							encodedParams.append(entry.getKey());
							encodedParams.append('=');
							encodedParams.append(entry.getValue());
							encodedParams.append('&');
						}
					}
					return encodedParams.toString().getBytes(paramsEncoding);
				}
				catch (UnsupportedEncodingException uee) {
					// The encoding name comes from Volley's getParamsEncoding; if the platform
					// rejects it, the failure becomes an unchecked exception.
					throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
				}
			}

			/**
			 * @return the map of headers for the request
			 */
			@Override
			public Map<String, String> getHeaders()
			{
				// Headers are read from the ApiRequest whenever Volley asks, so they reflect its
				// state at send time.
				return request.getHeaders();
			}

			/**
			 * @return the list of parameters for the request
			 */
			@Override
			protected Map<String, String> getParams()
			{
				return request.getParams();
			}
		};

		// A 30000 ms timeout, zero retries and a backoff multiplier of 1.0 give each request
		// exactly one attempt.
		RetryPolicy retryPolicy = new DefaultRetryPolicy(TIMEOUT_MILLISECONDS, 0, 1.0f);
		mStringRequest.setRetryPolicy(retryPolicy);

		sVolleyManager.addToRequestQueue(mStringRequest);
		// A second execute on the same task replaces the stored request, so cancel then only
		// reaches the newest one.
		return this;
	}
}
