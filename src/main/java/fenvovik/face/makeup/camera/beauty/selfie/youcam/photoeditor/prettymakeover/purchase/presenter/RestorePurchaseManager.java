/*
 * Restores a paid membership by checking a purchase token with the server, reusing a stored
 * product ID and token when they are recent and otherwise asking the billing layer for the latest
 * paid membership first. restorePurchase reads the saved values from BillingConfig, drops a stale
 * token, and goes either straight to verifyRestore or to queryStoreRestore, which saves the fresh
 * pair and then verifies it. The server result chooses between onRestoreSuccess, which notifies
 * the caller, sets the singleton's autoRestore flag and posts a PurchaseEvent on the default
 * EventBus, and onRestoreFailed; some results also clear the stored auto-restore setting.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter;

import android.text.TextUtils;

import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.http.DataModel;
import com.lanvaria.library.http.HttpLog;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BillingConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.IAPInfoResult;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BaseDataCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BusinessUtils;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.ads.PurchaseCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.ads.PurchaseQueryLatestPaidMembershipObserver;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.test.TestFunctions;

import org.greenrobot.eventbus.EventBus;

public class RestorePurchaseManager {
    private boolean autoRestore;
    private static final String TAG = "p";
    /**
     * Token lifetimes in milliseconds: 300000 is 5 minutes, used while the ad-callback test
     * function is on, and 604800000 is 7 days otherwise.
     */
    private static final long TOKEN_TTL_SHORT = 300000L;
    private static final long TOKEN_TTL_WEEK = 604800000L;

    private RestorePurchaseManager() {
    }
    /**
     * True only when PurchaseManager reports a weekly subscription and the stored
     * is_auto_restore_enable setting is true; the setting reads false when absent.
     */
    public static boolean isAutoRestoreEnabled() {
        return PurchaseManager.instance.isWeeklySubscribed() && BillingConfig.getDefaultBillingConfig().getBoolean("is_auto_restore_enable", false);
    }

    public static void clearAutoRestoreFlag() {
        BillingConfig.getDefaultBillingConfig().putBoolean("is_auto_restore_enable", false);
    }

    /**
     * Skipped entirely when PurchaseUtilsKt.isAllFree() is true; otherwise restores with a null
     * callback, so the outcome shows only through the autoRestore flag and the posted event.
     */
    public static void restoreOnLaunch() {
        if (PurchaseUtilsKt.isAllFree()) {
            return;
        }

        if (isAutoRestoreEnabled()) {
            restorePurchase(null);
        }
    }

    public static void restorePurchase(PurchaseCallback purchaseCallback) {

        String sku = BillingConfig
                .getDefaultBillingConfig()
                .getString("restore_purchase_sku", "");
        String token = BillingConfig
                .getDefaultBillingConfig()
                .getString("restore_purchase_token", "");
        // A missing timestamp reads 0, so now minus 0 exceeds either lifetime and any token is
        // discarded; a token saved 6 days ago is still reused under the 7-day lifetime but dropped
        // under the 5-minute one.
        long timestamp = BillingConfig
                .getDefaultBillingConfig()
                .getLong("restore_purchase_token_timestamp", 0L);

        long expireTime;

        expireTime = isAdCallbackTestOn() ? TOKEN_TTL_SHORT : TOKEN_TTL_WEEK;

        // An expired stored token is dropped, so the store is queried again.
        long now = System.currentTimeMillis();
        if (now - timestamp > expireTime) {
            BillingConfig.getDefaultBillingConfig().remove("restore_purchase_token");
            token = "";
        }

        // Either value empty sends the flow to the billing query, so a kept product ID with an
        // expired token still triggers a fresh lookup.
        if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(token)) {
            queryStoreRestore(purchaseCallback);
        } else {
            verifyRestore(sku, token, purchaseCallback);
        }
    }

    private static void queryStoreRestore(final PurchaseCallback purchaseCallback) {
        PurchaseManager.instance.queryLatestPaidMembership(new PurchaseQueryLatestPaidMembershipObserver() {
            @Override
            public void onSuccess(String token, String productId, String productName, String orderId, String purchaseTime, String price, String payload, String currency, boolean isAcknowledged) {
                // Saving before verifying means the new pair and its timestamp are stored even if
                // the server check then fails.
                saveRestoreToken(productId, token);
                verifyRestore(productId, token, purchaseCallback);
            }

            @Override
            public void onFailure(int responseCode) {
                onRestoreFailed(purchaseCallback);
            }
        });
    }

    private static void verifyRestore(String productId, String token, final PurchaseCallback purchaseCallback) {
        // The server check takes 0 for a subscription product and 1 for any other product.
        int productType = PurchaseUtilsKt.isSubscriptionProduct(productId) ? 0 : 1;
        BusinessUtils.checkPurchase(productType, productId, token, new BaseDataCallback<IAPInfoResult>() {
            @Override
            public void onResult(boolean success, String errorCode, String message, DataModel<IAPInfoResult> dataModel) {
                // A successful call still fails the restore unless the returned paymentStatus is
                // 1; status 2 also clears the auto-restore setting, and null data or any other
                // status only reports failure.
                if (success) {
                    IAPInfoResult iapInfoResult = dataModel.data;
                    if (iapInfoResult != null && iapInfoResult.getPaymentStatus() == 1) {
                        onRestoreSuccess(purchaseCallback);
                    } else if (iapInfoResult != null && iapInfoResult.getPaymentStatus() == 2) {
                        clearAutoRestoreFlag();
                        onRestoreFailed(purchaseCallback);
                    } else {
                        onRestoreFailed(purchaseCallback);
                    }
                } else {
                    Logger.error(HttpLog.TAG, "errorCode = " + errorCode);
                    // Only these three error codes clear the auto-restore setting; every failed
                    // call, whatever its code, still ends in onRestoreFailed.
                    if (TextUtils.equals("20200", errorCode) || TextUtils.equals("20201", errorCode) || TextUtils.equals("20202", errorCode)) {
                        clearAutoRestoreFlag();
                    }

                    onRestoreFailed(purchaseCallback);
                }
            }
        });
    }


    private static void onRestoreSuccess(PurchaseCallback purchaseCallback) {
        Logger.error(TAG, "onRestoreMembershipSuccess");
        if (purchaseCallback != null) {
            purchaseCallback.onPurchaseSuccess();
        }
        // getInstance() creates the singleton on demand, so the flag is set even if nothing has
        // read it yet.
        getInstance().setAutoRestore(true);
        EventBus.getDefault().post(new PurchaseEvent(PurchaseInfo.PurchaseType.ALL_IAP, 7));
    }

    private static void onRestoreFailed(PurchaseCallback purchaseCallback) {
        Logger.error(TAG, "onRestoreMembershipFailed");
        if (purchaseCallback != null) {
            purchaseCallback.onPurchaseFailure();
        }
    }

    public static boolean isAdCallbackTestOn() {
        return TestFunctions.isFunctionEnabled("toast_AD_callback");
    }

    private static void saveRestoreToken(String sku, String token) {
        BillingConfig.getDefaultBillingConfig().putString("restore_purchase_sku", sku);
        BillingConfig.getDefaultBillingConfig().putString("restore_purchase_token", token);
        BillingConfig.getDefaultBillingConfig().putLong("restore_purchase_token_timestamp", System.currentTimeMillis());
    }
    private static RestorePurchaseManager instance;

    private void setAutoRestore(boolean autoRestore) {
        this.autoRestore = autoRestore;
    }
    public boolean isAutoRestore() {
        return autoRestore;
    }

    /**
     * Created lazily; the second null check inside the class lock stops two threads that both saw
     * null from each making an instance.
     */
    public static RestorePurchaseManager getInstance() {
        if (instance == null) {
            synchronized (RestorePurchaseManager.class) {
                if (instance == null) {
                    instance = new RestorePurchaseManager();
                }
            }
        }
        return instance;
    }
}
