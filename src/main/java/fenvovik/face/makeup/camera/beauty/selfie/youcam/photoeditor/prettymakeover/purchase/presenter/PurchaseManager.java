/*
 * A singleton that holds the product catalogue set from outside, the one-time SKU ids, their
 * server info and their store details, and that sends ownership questions and billing calls to
 * MembershipStatus. The nested MembershipStatus type and the membershipStatus field let callers
 * reach the status through this class. addSkuId gathers the ids, and refreshSkuDetails fills
 * skuDetails from the store. queryLatestPaidMembership uses those details for the product name.
 * clearCache empties both this object and the status.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.InAppPurchaseInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.ProductInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.ads.GoodsListener;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.ads.PurchaseQueryLatestPaidMembershipObserver;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseConstants;

/**
 * The billing hub: the subscription products from the server, the one-time SKUs and their store
 * details, and the membership status read from Google Play billing.
 */
public final class PurchaseManager {
    public static final PurchaseManager INSTANCE = new PurchaseManager();
    /**
     * An alias of INSTANCE, not a second object.
     */
    public static final PurchaseManager instance = INSTANCE;
    /**
     * A plain instance of the package class, not of the nested type, whose constructor is private;
     * its instance methods act on the shared static set.
     */
    public static final fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.MembershipStatus membershipStatus =
            new fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.MembershipStatus();

    /** Callers name the status as a member of this class; it is the package's MembershipStatus. */
    public static final class MembershipStatus extends fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.MembershipStatus {
        private MembershipStatus() {
        }
    }

    /**
     * Static, unlike the other caches, which are fields of INSTANCE.
     */
    private static ProductInfos sProductInfos;
    private boolean productsLoaded;
    /**
     * A LinkedHashSet drops duplicates and keeps the order of addSkuId calls, which is the order
     * sent to the store.
     */
    private final Set<String> skuIds = new LinkedHashSet<>();
    private final Map<String, InAppPurchaseInfos.SkuInfoBean> skuInfoMap = new HashMap<>();
    private final Map<String, ProductDetails> skuDetails = new HashMap<>();

    private PurchaseManager() {
    }

    public static ProductInfos getProductInfos() {
        return sProductInfos;
    }

    public static void restorePurchase() {
        RestorePurchaseManager.restorePurchase(null);
    }

    public static void clearCache() {
        sProductInfos = null;
        INSTANCE.productsLoaded = false;
        INSTANCE.skuIds.clear();
        INSTANCE.skuInfoMap.clear();
        INSTANCE.skuDetails.clear();
        // Also empties the owned snapshot, so every check answers "not owned" until the next
        // query.
        fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.MembershipStatus.clear();
    }

    public static boolean isMembership(String sku) {
        return fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.MembershipStatus.isUnlocked(sku);
    }

    public boolean isSubscribed() {
        return fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.MembershipStatus.isMembershipValid();
    }

    public boolean isLocked(String sku) {
        return !fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.MembershipStatus.isUnlocked(sku);
    }

    /** A weekly plan: a "week" subscription or the 7-day unlock-all pass is owned. */
    public boolean isWeeklySubscribed() {
        for (Purchase purchase : fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.MembershipStatus.getPurchases()) {
            for (String product : purchase.getProducts()) {
                // A substring test: any owned id containing "week", such as "pro_weekly", counts,
                // while the 7-day pass must match exactly.
                if (product.contains("week") || PurchaseConstants.UnlockSkus.unlockAll7dSku.equals(product)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Asks the store for the purchases and answers with the newest one, or the failure code. */
    public void queryLatestPaidMembership(final PurchaseQueryLatestPaidMembershipObserver observer) {
        fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.MembershipStatus.queryPurchases(new GoodsListener() {
            @Override
            public void onGoodsState(int responseCode) {
                // A missing client, a failed setup and a disconnect all end here with their codes.
                observer.onFailure(responseCode);
            }

            @Override
            public void onGoodsLoaded(int responseCode, List<?> data) {
                Purchase latest = null;
                if (responseCode == BillingClient.BillingResponseCode.OK && data != null) {
                    for (Object item : data) {
                        Purchase purchase = (Purchase) item;
                        // Only a strictly newer time replaces the pick, so of two equal times the
                        // first in the list stays.
                        if (latest == null || purchase.getPurchaseTime() > latest.getPurchaseTime()) {
                            latest = purchase;
                        }
                    }
                }
                // An OK query with nothing owned becomes ITEM_NOT_OWNED; a failing code passes
                // through unchanged.
                if (latest == null || latest.getProducts().isEmpty()) {
                    observer.onFailure(responseCode == BillingClient.BillingResponseCode.OK
                            ? BillingClient.BillingResponseCode.ITEM_NOT_OWNED : responseCode);
                    return;
                }
                // Only the first product of a multi-product purchase is reported.
                String productId = latest.getProducts().get(0);
                // The store name is used only if refreshSkuDetails has loaded this id; otherwise
                // the id doubles as the name. Price and currency go out empty.
                ProductDetails details = skuDetails.get(productId);
                observer.onSuccess(latest.getPurchaseToken(), productId, details != null ? details.getName() : productId,
                        latest.getOrderId(), String.valueOf(latest.getPurchaseTime()), "",
                        latest.getDeveloperPayload(), "", latest.isAcknowledged());
            }
        });
    }

    /** Starts the store's purchase flow for a SKU; the answer arrives on the billing listener. */
    public int launchPurchase(Activity activity, String sku) {
        // Null before MembershipStatus.init has run.
        BillingClient client = fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.MembershipStatus.getBillingClient();
        if (client == null) {
            return BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE;
        }
        BillingResult result = client.launchBillingFlow(activity, sku);
        // This is only the launch code; the outcome of the purchase arrives at the listener built
        // in MembershipStatus.getBillingClient.
        return result.getResponseCode();
    }

    public void setProducts(ProductInfos productInfos) {
        sProductInfos = productInfos;
    }

    public void setProductsLoaded(boolean loaded) {
        productsLoaded = loaded;
    }

    public boolean isProductsLoaded() {
        return productsLoaded;
    }

    public void addSkuId(String skuId) {
        // Null and empty ids are dropped.
        if (skuId != null && !skuId.isEmpty()) {
            skuIds.add(skuId);
        }
    }

    /**
     * The live map, filled by callers; PurchaseHelper.getSku reads it by PurchaseType name.
     */
    public Map<String, InAppPurchaseInfos.SkuInfoBean> getSkuInfoMap() {
        return skuInfoMap;
    }

    /** Reads the store details of the known one-time SKUs. */
    public void refreshSkuDetails() {
        final BillingClient client = fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.MembershipStatus.getBillingClient();
        if (client == null || skuIds.isEmpty()) {
            return;
        }
        // A snapshot of the ids, so addSkuId calls made during the query do not change it.
        final List<String> ids = new ArrayList<>(skuIds);
        Runnable query = () -> client.queryProductDetailsAsync(BillingClient.ProductType.INAPP, ids, (result, list) -> {
            // A failed query keeps the old details; entries are added or overwritten, and only
            // clearCache removes them.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (ProductDetails details : list) {
                    skuDetails.put(details.getProductId(), details);
                }
            }
        });
        // A ready client queries at once; otherwise the query waits for a successful setup.
        if (client.isReady()) {
            query.run();
        } else {
            client.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        query.run();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * True until the first successful details query, and again after clearCache.
     */
    public boolean isSkuDetailsEmpty() {
        return skuDetails.isEmpty();
    }
}
