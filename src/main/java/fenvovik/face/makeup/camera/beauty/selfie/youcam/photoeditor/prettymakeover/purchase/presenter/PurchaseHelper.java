package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter;

import java.util.Locale;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.InAppPurchaseInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;

/**
 * Purchase gates asked by feature name: they go to the billing status, not through isAllFree().
 */
public final class PurchaseHelper {
    private PurchaseHelper() {
    }

    /** "My Look" is asked as the key "mylook", which the status matches to its unlock SKU. */
    public static boolean isPurchased(String name) {
        if (name == null) {
            return false;
        }
        String key = name.replace(" ", "").toLowerCase(Locale.US);
        return MembershipStatus.isUnlocked(key);
    }

    /** The SKU the server lists for the feature type, or the given default. */
    public static String getSku(PurchaseInfo.PurchaseType type, String defaultSku) {
        InAppPurchaseInfos.SkuInfoBean bean = PurchaseManager.INSTANCE.getSkuInfoMap().get(type.name());
        if (bean != null && bean.getProductId() != null && !bean.getProductId().isEmpty()) {
            return bean.getProductId();
        }
        return defaultSku;
    }
}
