/*
 * Derives two user properties from local state and passes each one to setUserProperty as a key and
 * a fixed label. reportUserProperties runs the account-age check first and the payment check
 * second.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.analytics

import android.content.Context
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.isAllFree
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.isPotentialUser
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.isUsedToBeMembership

fun reportUserProperties(context: Context) {
    reportNewOrOldUser(context)
    reportPaymentStatus(context)
}

/**
 * 被激活30天的为老用户（Old），小于30天为新用户
 */
fun reportNewOrOldUser(context: Context) {
    val installTime = AppPreferences.getInstallTime(context)
    // The time since install is compared with 30 days (30 × 86,400,000 ms). Only a strictly
    // greater gap counts as Old, so an install exactly 30 days ago still reports New.
    if (System.currentTimeMillis() - installTime > 2592000_000L) {
        setUserProperty(context, "NewOrOldUser", "Old")
    } else {
        setUserProperty(context, "NewOrOldUser", "New")
    }
}

/**
 * 用户支付状态，依次判断上报Paying、Past、Potential，否则上报Non-potential
 */
fun reportPaymentStatus(context: Context) {
    // The first true branch wins. A user for whom isAllFree holds is reported as Paying even when
    // isUsedToBeMembership would also hold.
    when {
        isAllFree() -> {
            setUserProperty(context, "UserPaymentStatus", "Paying")
        }
        isUsedToBeMembership() -> {
            setUserProperty(context, "UserPaymentStatus", "Past")
        }
        isPotentialUser() -> {
            setUserProperty(context, "UserPaymentStatus", "Potential")
        }
        else -> {
            setUserProperty(context, "UserPaymentStatus", "Non-potential")
        }
    }
}

private fun setUserProperty(context: Context, key: String, value: String) {
}
