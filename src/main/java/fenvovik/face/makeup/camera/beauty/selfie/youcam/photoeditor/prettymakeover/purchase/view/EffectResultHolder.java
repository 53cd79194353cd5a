/*
 * Keeps static report state that any caller can set and read, and logs the purchase funnel events
 * through EventLogger. The class has a private constructor and only static members, so one effect
 * map and one first-payment product id are shared process-wide. Setters replace that state, and
 * the report methods read it. The success paths end in reportPurchaseSuccess, which compares the
 * logged sku with the stored product id to add a first-payment event. setFirstPaymentProductId
 * must therefore run before a purchase succeeds for that extra event to fire.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import java.util.HashMap;

import app.core.framework.analytics.EventLogger;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;

/**
 * Holds what the purchase reports need (the effect values last applied, the product of the
 * first payment) and logs the purchase funnel events.
 */
public final class EffectResultHolder {
    /**
     * A single map instance that is never reassigned: setEffectMap and clear change its contents,
     * so any reference taken from getEffectMap sees later updates.
     */
    private static final HashMap<Integer, Float> sEffectMap = new HashMap<>();
    private static String sFirstPaymentProductId;

    private EffectResultHolder() {
    }

    /**
     * Clears first so keys missing from the new map don't linger; a null argument leaves the map
     * empty.
     */
    public static void setEffectMap(HashMap<Integer, Float> effectMap) {
        sEffectMap.clear();
        if (effectMap != null) {
            sEffectMap.putAll(effectMap);
        }
    }

    /**
     * Returns the shared map itself, so a caller that modifies it changes what every other reader
     * sees.
     */
    public static HashMap<Integer, Float> getEffectMap() {
        return sEffectMap;
    }

    public static void setFirstPaymentProductId(String productId) {
        sFirstPaymentProductId = productId;
    }

    public static String getFirstPaymentProductId() {
        return sFirstPaymentProductId;
    }

    /**
     * Empties only the effect map; the first-payment product id is kept.
     */
    public static void clear() {
        sEffectMap.clear();
    }

    public static void onPurchaseClick(PurchaseInfo.PurchaseType type) {
        // Uses type.name(), so a null type throws a NullPointerException here, unlike the share
        // and ad reports.
        EventLogger.logEvent("purchase_click", "type", type.name());
    }

    public static void onPurchaseSuccess(PurchaseInfo.PurchaseType type, String sku) {
        reportPurchaseSuccess(type, sku);
    }

    public static void onHintPurchaseSuccess(PurchaseInfo.PurchaseType type, String sku) {
        // String.valueOf turns a null sku into the text "null" instead of throwing; type must
        // still be non-null.
        EventLogger.logEvent("purchase_success_from_hint", type.name(), String.valueOf(sku));
    }

    public static void reportPurchaseSuccess(PurchaseInfo.PurchaseType type, String sku) {
        EventLogger.logEvent("purchase_success", type.name(), String.valueOf(sku));
        // Fires only for a non-null sku equal to the stored id; while no id is set,
        // sku.equals(null) is false, so it never fires.
        if (sku != null && sku.equals(sFirstPaymentProductId)) {
            EventLogger.logEvent("first_payment_success", "sku", sku);
        }
    }

    public static void reportShareClick(PurchaseInfo.PurchaseType type) {
        // String.valueOf lets a null type be logged as "null" rather than throwing.
        EventLogger.logEvent("unlock_share_click", "type", String.valueOf(type));
    }

    public static void reportShareShown(PurchaseInfo.PurchaseType type) {
        EventLogger.logEvent("unlock_share_show", "type", String.valueOf(type));
    }

    public static void reportWatchAd(PurchaseInfo.PurchaseType type) {
        EventLogger.logEvent("unlock_watch_ad", "type", String.valueOf(type));
    }

    public static void reportSubscribeAction(SubscribeGroupComponent.SubscribeType subscribeType, String action) {
        // The subscribe type, or "null", and the action are passed as the event's two further
        // arguments.
        EventLogger.logEvent("subscribe_action", String.valueOf(subscribeType), action);
    }
}
