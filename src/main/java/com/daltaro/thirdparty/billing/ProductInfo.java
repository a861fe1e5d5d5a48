package com.daltaro.thirdparty.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as Google Play gives them.
 */
public class ProductInfo {

    final String sku;
    private final String price;

    ProductInfo(String json) throws JSONException {
        JSONObject details = new JSONObject(json);
        // productId is required and throws JSONException when absent; a missing price gives an
        // empty string.
        sku = details.getString("productId");
        price = details.optString("price");
    }

    /** The formatted price, with its currency, e.g. "$4.99". */
    public String getPrice() {
        return price;
    }
}
