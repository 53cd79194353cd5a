// Stand-in for Google Play Billing (not served here): store details of a product.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final String name;

    ProductDetails(String productId, String name) {
        this.productId = productId;
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }
}
