/*
 * Groups the string constants that the purchase code compares against: subscription and one-off
 * product ids, short feature keys, a billing code, a "GPA." prefix and flag keys. Fields in an
 * interface are implicitly public static final, so every value here is a compile-time constant
 * shared by all users. Product ids are grouped by kind in nested interfaces, and several ids begin
 * with a shorter prefix constant from the same group.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data;

public interface PurchaseConstants {
    String purchaseInfoKey = "purchaseInfo";
    String inventoryKey = "Inventory";

    /**
     * Subscription product id
     */
    interface SubscriptionSkus {
        /**
         * Each of the three period ids starts with this prefix, so a startsWith check on it
         * matches all of them.
         */
        String subsPrefix = "com.meitu.airbrush.subs_";
        String subs1Mo = "com.meitu.airbrush.subs_1mo";
        String subs3Mo = "com.meitu.airbrush.subs_3mo";
        String subs12Mo = "com.meitu.airbrush.subs_12mo";
        /**
         * The Alt entries hold exactly the same strings as subs12Mo, subs3Mo and subs1Mo, so
         * comparing against either name matches the same id.
         */
        String subs12MoAlt = "com.meitu.airbrush.subs_12mo";
        String subs3MoAlt = "com.meitu.airbrush.subs_3mo";
        String subs1MoAlt = "com.meitu.airbrush.subs_1mo";
    }

    /**
     * IAP product id
     */
    interface UnlockSkus {
        /**
         * Ends with an underscore and is the leading part of the 12mo and 7d ids below, so a
         * prefix check on it matches both.
         */
        String unlockAllSku = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_all_";
        String unlockAll12MoSku = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_all_12mo";
        String unlockAll7dSku = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_all_7d";
        String unlockRelightSku = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_relight";
        String unlockColorsSku = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_colors";
        String unlockBokehSku = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_bokeh";
        String unlockEraserSku = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_eraser";
        String unlockGlitterSku = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_glitter";
        String unlockMakeupSku = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_makeup";
        String unlockMyLookSku = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_mylook";
        String unlockMatterSku = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_matter";
        String unlockBeautyMagicSku = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_beautymagic";
        String unlockHighlightSku = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_highlight";
        String unlockHairDyeSku = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_hair_dye";
        /**
         * Ends with an underscore, so a prefix check on it matches only ids that continue past it.
         */
        String unlockFilterPrefix = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_filter_";
        /**
         * Short keys rather than product ids; sculptKey and sculptUnlock hold the same text, so
         * they compare equal.
         */
        String sculptKey = "sculpt";
        String bokehKey = "bokeh";
        String colorsKey = "colors";
        String relightKey = "relight";
        String celestialUnlock = "celestial";
        String firmUnlock = "firm";
        String sculptUnlock = "sculpt";
    }

    interface BillingConfig {
        String billingCode = "20200";
    }


    String gpaPrefix = "GPA.";

    /**
     * Comparisons use the values, not the field names, so renaming a field is harmless but
     * changing a value changes what it matches.
     */
    interface PurchaseFlags {
        String hasShowedExpiredPayDialog = "has_showed_expired_pay_dialog";
        String hasShowedWillExpirePayDialog = "has_showed_will_expire_pay_dialog";
        String isPotentialUser = "is_potential_user";
        String isUsedToBeMembership = "is_used_to_be_membership";
        /**
         * historyPrefix and fakePrefix end with an underscore, like the other prefix constants
         * here.
         */
        String historyPrefix = "history_";
        String isPotentialPurchase = "is_potential_purchase";
        String fakePrefix = "fake_";
        String isAllIap = "is_all_ipa";
        /**
         * Unlike its neighbours this value is uppercase, and string comparison is case-sensitive.
         */
        String isGracePeriod = "IS_GRACE_PERIOD";
        String isAutoRestoreEnable = "is_auto_restore_enable";
        String restorePurchaseSku = "restore_purchase_sku";
        String restorePurchaseToken = "restore_purchase_token";
        String restorePurchaseTokenTimestamp = "restore_purchase_token_timestamp";
    }
}
