// Stand-in for Google Play Billing (not served here): a client that answers unpaid. It connects at once,
// owns no purchases unless code among the tests adds some to OWNED, and a purchase flow ends as
// USER_CANCELED with no purchase unless code among the tests has put that product's purchase in FOR_SALE.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Purchases the store holds for this user: empty (unpaid); only tests put purchases here. */
    static final List<Purchase> OWNED = new ArrayList<>();
    /** Purchases a flow completes, by product id: none (every flow ends cancelled); only tests put one here. */
    static final Map<String, Purchase> FOR_SALE = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryPurchasesAsync(final String productType, final PurchasesResponseListener responseListener) {
        final List<Purchase> result;
        synchronized (OWNED) {
            result = new ArrayList<>(OWNED);
        }
        handler.post(() -> responseListener.onQueryPurchasesResponse(
                new BillingResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), result));
    }

    /** The stand-in store lists no products: the answer is OK with no details. */
    public void queryProductDetailsAsync(String productType, List<String> productIds,
                                         final ProductDetailsResponseListener responseListener) {
        handler.post(() -> responseListener.onProductDetailsResponse(
                new BillingResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED),
                new ArrayList<ProductDetails>()));
    }

    /** The flow opens no store page here; it ends as cancelled, nothing bought, unless a test put the product up. */
    public BillingResult launchBillingFlow(Activity activity, String productId) {
        final Purchase bought;
        synchronized (OWNED) {
            bought = FOR_SALE.remove(productId);
            if (bought != null) {
                OWNED.add(bought);
            }
        }
        final BillingResult answer = new BillingResult(bought == null ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK);
        if (listener != null) {
            handler.post(() -> listener.onPurchasesUpdated(answer, bought == null ? null : Collections.singletonList(bought)));
        }
        return new BillingResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
