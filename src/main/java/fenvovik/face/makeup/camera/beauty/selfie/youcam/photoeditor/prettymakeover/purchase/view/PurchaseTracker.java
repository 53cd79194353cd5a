package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import app.core.framework.analytics.EventLogger;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;

/** Logs the subscribe page shown and subscribed, by the purchase type it was opened for. */
public final class PurchaseTracker {
    private PurchaseTracker() {
    }

    public static void trackShow(PurchaseInfo.PurchaseType type) {
        EventLogger.logEvent("subscribe_page_show", "type", String.valueOf(type));
    }

    public static void trackSubscribed(PurchaseInfo.PurchaseType type, String sku) {
        EventLogger.logEvent("subscribe_page_subscribed", String.valueOf(type), String.valueOf(sku));
    }
}
