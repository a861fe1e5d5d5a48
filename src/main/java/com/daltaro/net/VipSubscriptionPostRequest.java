/*
 * Posts a subscription purchase, sending the purchase token and product SKU as form parameters to
 * the purchase URL taken from the model's init data. The constructor reads that URL once, keeps it
 * whole for prepareUrlString and sets only its path as the request URI; a malformed URL is only
 * printed, leaving the URI unset.
 */
package com.daltaro.net;

import android.support.v4.util.ArrayMap;

import com.android.volley.ParseError;
import com.daltaro.model.Model;
import com.daltaro.model.festival.PurchaseData;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class VipSubscriptionPostRequest extends PostRequest<PurchaseData>
{

	private static final String PRODUCT_SKU = "product_sku";
	private static final String GOOGLE_PURCHASE_TOKEN = "google_purchase_token";

	private String tokenReceipt;
	private String productSku;
	private String url;

	protected VipSubscriptionPostRequest(String tokenReceipt, String productSku)
	{
		super(PurchaseData.class,true);

		this.tokenReceipt = tokenReceipt;
		this.productSku = productSku;

		url = getPurchaseUrlFromTemplate();

		try
		{
			URL endPointLink = new URL(url);
			setRequestUri(endPointLink.getPath());
		}
		catch(MalformedURLException e)
		{
			//TODO propagate error
			e.printStackTrace();
		}
	}

	private String getPurchaseUrlFromTemplate()
	{
		return Model.getInstance().getInitData().getNetworkResources().getPurchaseURL();
	}

	/**
	 * Initializes the parameters.
	 */
	@Override
	protected Map<String, String> getParams()
	{
		Map<String, String> params = new ArrayMap<String, String>();
		params.put(GOOGLE_PURCHASE_TOKEN, tokenReceipt);
		params.put(PRODUCT_SKU, productSku);
		return params;
	}

	/**
	 * prepares the Url string
	 * @return Url string
	 */
	@Override
	protected String prepareUrlString()
	{
		// Returns the URL read at construction, so later changes to the init data do not redirect
		// this request.
		return url;
	}

	@Override
	protected PurchaseData processData(String data) throws ParseError
	{
		return super.processData(data);
	}
}
