/*
 * Keeps a process-wide snapshot of what the user owns: the Play purchases of both product types,
 * an expire date that the server side sets, and a set of product ids registered as membership
 * products, all in static fields. init stores the application context, restores the expire date
 * from AppPreferences and starts a first query. queryPurchases connects the shared BillingClient
 * when needed, and querySubs chains a SUBS query into an INAPP query before replacing the
 * snapshot. The access checks read that snapshot. The purchase listener installed in
 * getBillingClient re-queries and reports each new purchase.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter;

import android.app.Application;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.ReportPurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.ads.GoodsListener;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.SubscribeStateChangeEvent;

/**
 * What the user owns, as queried from Google Play billing: the purchases of subscriptions and
 * one-time unlocks, the membership expire date, and the registered membership products.
 */
public class MembershipStatus {
    /**
     * Saved so the expire date survives restarts; init reads it back.
     */
    private static final String KEY_EXPIRE_DATE = "membership_expire_date";
    private static final String STATE_IDLE = "idle";
    private static final String STATE_READY = "ready";

    /**
     * Null until init, and getBillingClient builds nothing while it is null, so queries answer
     * SERVICE_UNAVAILABLE.
     */
    private static Context sContext;
    private static BillingClient sBillingClient;
    /**
     * Replaced as a whole, under the class lock, by updatePurchases.
     */
    private static final List<Purchase> sPurchases = new ArrayList<>();
    private static final Set<String> sMemberProducts = new HashSet<>();
    /**
     * Epoch milliseconds compared with the current time; 0 means no server date.
     */
    private static long sExpireDate;
    /**
     * READY after the first successful query; only resetState and clear set it back to IDLE.
     */
    private static String sPaymentState = STATE_IDLE;
    /**
     * Sticky: set when the owned order ids or the expire date change, and cleared only by
     * resetState or clear.
     */
    private static boolean sStateChanged;

    public static void init(Application app) {
        sContext = app.getApplicationContext();
        sExpireDate = AppPreferences.getInstance().getLong(KEY_EXPIRE_DATE, 0L);
        // No listener: this query only refreshes the snapshot.
        queryPurchases(null);
    }

    /** Connects to billing if needed, then reads the owned subscriptions and unlocks. */
    public static void queryPurchases(final GoodsListener listener) {
        final BillingClient client = getBillingClient();
        if (client == null) {
            if (listener != null) {
                listener.onGoodsState(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE);
            }
            return;
        }
        // A ready client skips the connection step.
        if (client.isReady()) {
            querySubs(client, listener);
            return;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any setup code other than OK goes to the listener, and the snapshot stays as it
                // was.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySubs(client, listener);
                } else if (listener != null) {
                    listener.onGoodsState(billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (listener != null) {
                    listener.onGoodsState(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
                }
            }
        });
    }

    private static void querySubs(final BillingClient client, final GoodsListener listener) {
        // The INAPP query starts inside the SUBS callback, so both answers land in the same owned
        // list before the snapshot is touched.
        client.queryPurchasesAsync(BillingClient.ProductType.SUBS, (subsResult, subs) -> {
            final List<Purchase> owned = new ArrayList<>();
            if (subs != null) {
                owned.addAll(subs);
            }
            client.queryPurchasesAsync(BillingClient.ProductType.INAPP, (inappResult, inapp) -> {
                if (inapp != null) {
                    owned.addAll(inapp);
                }
                // The first failing code wins. With SUBS OK and INAPP SERVICE_UNAVAILABLE, the
                // code is SERVICE_UNAVAILABLE, the snapshot stays, and the listener still gets the
                // SUBS purchases.
                int code = subsResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                        ? subsResult.getResponseCode() : inappResult.getResponseCode();
                if (code == BillingClient.BillingResponseCode.OK) {
                    updatePurchases(owned);
                }
                if (listener != null) {
                    // The listener gets its own list, so changing it leaves owned and the snapshot
                    // as they are.
                    listener.onGoodsLoaded(code, new ArrayList<>(owned));
                }
            });
        });
    }

    private static synchronized void updatePurchases(List<Purchase> owned) {
        // Order ids are compared in order, so [A, B] followed by [B, A] counts as a change; the |=
        // keeps an earlier change set.
        List<String> before = orderIds(sPurchases);
        sPurchases.clear();
        sPurchases.addAll(owned);
        sStateChanged |= !before.equals(orderIds(sPurchases));
        sPaymentState = STATE_READY;
        // The order ids of the owned subscriptions go to the server for their expire times.
        MembershipPurchaseKt.checkPaidMenbershipStatus(new ArrayList<>(sPurchases));
    }

    private static List<String> orderIds(List<Purchase> purchases) {
        List<String> ids = new ArrayList<>();
        for (Purchase purchase : purchases) {
            ids.add(purchase.getOrderId());
        }
        return ids;
    }

    static synchronized BillingClient getBillingClient() {
        // Built lazily and once; the synchronized method stops two threads from each building a
        // client.
        if (sBillingClient == null && sContext != null) {
            sBillingClient = BillingClient.newBuilder(sContext)
                    .setListener((billingResult, purchases) -> {
                        // Other codes, such as a cancelled flow, and a null list leave everything
                        // unchanged.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            // A bought product: the owned list is read again, the server is told (the report stays
                            // queued until the server has it) and the pay screens hear of it.
                            queryPurchases(null);
                            // One ReportPurchaseInfo per product of each purchase; whether the
                            // product is a subscription decides which report check runs.
                            for (Purchase purchase : purchases) {
                                for (String product : purchase.getProducts()) {
                                    ReportPurchaseInfo info = new ReportPurchaseInfo(product, purchase.getOrderId(), purchase.getPurchaseToken(), 0L, false);
                                    PurchaseReportKtKt.saveReportPurchaseInfosToSpConfig(info, false);
                                    if (PurchaseUtilsKt.isSubscriptionProduct(product)) {
                                        PurchaseReportKtKt.checkReportSubs(info);
                                    } else {
                                        PurchaseReportKtKt.checkReportPurchase(info);
                                    }
                                    EventBus.getDefault().post(new SubscribeStateChangeEvent(product, 1));
                                }
                            }
                        }
                    })
                    .enablePendingPurchases()
                    .build();
        }
        return sBillingClient;
    }

    public static List<Purchase> getPurchases() {
        // The live list, not a copy; updatePurchases and clear empty and refill this same object.
        return sPurchases;
    }

    public static void setExpireDate(long expireDate) {
        // The change flag rises only for a different date, but the preference is written on every
        // call.
        if (expireDate != sExpireDate) {
            sStateChanged = true;
        }
        sExpireDate = expireDate;
        AppPreferences.getInstance().putLong(KEY_EXPIRE_DATE, expireDate);
    }

    public static long getExpireDate() {
        return sExpireDate;
    }

    /** A subscription still owned in the store, or a server expire date still ahead. */
    public static boolean isMembershipValid() {
        // A future server date settles it without taking the lock.
        if (sExpireDate > System.currentTimeMillis()) {
            return true;
        }
        synchronized (MembershipStatus.class) {
            for (Purchase purchase : sPurchases) {
                for (String product : purchase.getProducts()) {
                    // Any owned subscription product, or any product registered through
                    // registerProducts, makes the user a member.
                    if (PurchaseUtilsKt.isSubscriptionProduct(product) || sMemberProducts.contains(product)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Owned in the store: the full SKU, or a short key such as "firm" for its unlock SKU. */
    public static synchronized boolean isPurchased(String sku) {
        if (sku == null) {
            return false;
        }
        for (Purchase purchase : sPurchases) {
            for (String product : purchase.getProducts()) {
                // Suffix match: "mylook" matches a product ending in "unlock_mylook", but not one
                // ending in "unlock_mylook_pro".
                if (sku.equals(product) || product.endsWith("unlock_" + sku)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * These wrappers all give the same answer: valid membership, or the key owned.
     */
    public static boolean isSubscribed(String productType) {
        return isMembershipValid() || isPurchased(productType);
    }

    public static boolean isUnlocked(String sku) {
        return isMembershipValid() || isPurchased(sku);
    }

    public static boolean isMember() {
        return isMembershipValid();
    }

    public static boolean isFeaturePurchased(String key) {
        return isUnlocked(key);
    }

    public static boolean isMembershipActive(String sku) {
        return isUnlocked(sku);
    }

    public static String getPaymentState() {
        return sPaymentState;
    }

    public static boolean isStateChanged() {
        return sStateChanged;
    }

    /**
     * Callers read isStateChanged and getPaymentState, then call this to start over.
     */
    public static void resetState() {
        sStateChanged = false;
        sPaymentState = STATE_IDLE;
    }

    /**
     * An instance method on static state, so every instance, including
     * PurchaseManager.membershipStatus, sees the same set.
     */
    public boolean isMemberProduct(String productId) {
        synchronized (MembershipStatus.class) {
            return sMemberProducts.contains(productId);
        }
    }

    public void registerProducts(List<String> products) {
        synchronized (MembershipStatus.class) {
            sMemberProducts.addAll(products);
        }
    }

    public void refreshStatus() {
        queryPurchases(null);
    }

    /**
     * Resets only memory; the saved expire date is untouched, so the next init restores it.
     */
    static synchronized void clear() {
        sPurchases.clear();
        sMemberProducts.clear();
        sExpireDate = 0L;
        sPaymentState = STATE_IDLE;
        sStateChanged = false;
    }
}
