package com.daltaro.thirdparty.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The products found by {@link IabHelper#queryInventory}, by SKU.
 */
public class Inventory {

    private final Map<String, ProductInfo> products = new HashMap<>();

    void addProductInfo(ProductInfo productInfo) {
        // A later entry with the same SKU replaces the earlier one.
        products.put(productInfo.sku, productInfo);
    }

    /** Null when Google Play did not return the product. */
    public ProductInfo getProductInfo(String sku) {
        return products.get(sku);
    }
}
