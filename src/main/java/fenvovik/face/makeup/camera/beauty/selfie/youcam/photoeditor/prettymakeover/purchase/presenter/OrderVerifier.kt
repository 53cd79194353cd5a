/*
 * Classifies purchase order IDs using an A/B config switch, the "GPA." prefix and a per-order flag
 * kept in the default billing config. markFakeOrder writes that flag under "fake_" plus the ID,
 * and isVerifiedOrder reads it back. The two checks read the same switch with opposite defaults,
 * false and true, so with the key unset isValidPurchaseOrder returns false while isVerifiedOrder
 * goes on checking.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter

import android.text.TextUtils
import com.lanvaria.library.common.util.Logger
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AbTestConfig
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BillingConfig

/**
 * True only when the switch is on, the ID is non-empty and it does not start with "GPA."; with the
 * switch on, "GPA.12" gives false and "abc" gives true.
 */
fun isValidPurchaseOrder(orderId: String): Boolean {
    val enable1 = AbTestConfig.getConfigBoolean("enable_verify_valid_purchase_order", false)
    Logger.e("fake", "enable1 = $enable1")
    if (!enable1) {
        return false
    }
    if (TextUtils.isEmpty(orderId)) {
        return false
    }
    if (orderId.startsWith("GPA.")) {
        return false
    }
    return true
}

/**
 * With the switch on, a marked ID gives true, an ID without the "GPA." prefix gives true, and an
 * unmarked "GPA." ID gives false.
 */
fun isVerifiedOrder(orderId: String): Boolean {

    val enable2 = AbTestConfig.getConfigBoolean("enable_verify_valid_purchase_order", true)

    // Looked up before the switch and empty checks, so the read happens even when the result ends
    // up false.
    val isFake = BillingConfig.getDefaultBillingConfig().getBoolean("fake_" + orderId, false)
    Logger.e("fake", "enable2 = $enable2")
    Logger.e("fake", "isFakeOrder = $isFake")
    if (!enable2) {
        return false
    }

    if (TextUtils.isEmpty(orderId)) {
        return false
    }
    if (isFake) {// order was marked as fake earlier
        return true
    }
    if (!orderId.startsWith("GPA.")) {
        return true
    }
    return false
}

//标识为假订单
fun markFakeOrder(orderId: String) {
    // Empty IDs are logged but not stored.
    Logger.e("fake", "save  = fake_" + orderId)
    if (TextUtils.isEmpty(orderId)) {
        return
    }
    BillingConfig.getDefaultBillingConfig().putBoolean("fake_" + orderId, true)
}
