/*
 * Reports in-app purchases and subscriptions to the backend through BusinessUtils. Infos not yet
 * confirmed are kept as JSON under purchase_unreport, keyed by sku. A successful report that is
 * not a verify pass removes its entry; a failure leaves it for checkUnReportAgain to resend
 * through the subscription or one-time path. Infos flagged isVerifyPurchase are re-checks: they
 * are reported but never clear cache entries. On both paths, a response code of 20200 marks the
 * order fake.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter

import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.lanvaria.library.common.util.Logger
import com.lanvaria.library.http.DataModel

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.ReportPurchaseInfo
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.ReportPurchaseResult
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.ReportSubsResult
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.PurchaseReportHolder
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BillingConfig
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BaseDataCallback
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BusinessUtils
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.PurchaseSpConfig

fun checkReportSubs(
    info: ReportPurchaseInfo?
) {


    // Any exception raised inside this block is caught and dropped. A null info returns before
    // anything is logged or sent.
    try {
        if (info == null) return
        val isVerifySubs = info.isVerifyPurchase

        if (!isVerifySubs) {
            Logger.log("PurchaseFlow", "reportGoogleSubsInfo = ${info.sku}")
            Logger.log("PurchaseFlow", "reportGoogleSubsInfo expireTime= ${info.expireTime}")
        } else {
            Logger.log("PurchaseFlow", "VerifySubs start")
        }
        BusinessUtils.reportSubscription(
            info.sku,
            info.token,
            object :
                BaseDataCallback<ReportSubsResult>() {
                override fun onResult(
                    success: Boolean,
                    code: String?,
                    message: String?,
                    model: DataModel<ReportSubsResult>?
                ) {
                    if (success) {
                        Logger.log("PurchaseFlow", "reportGoogleSubsInfo  success = ${info.sku}")
                        val reportResult = model?.data
                        if (reportResult != null) {
                            // These values are stored on verify passes too. The grace period flag
                            // is one global value that each successful report overwrites, while
                            // the expiry is kept per order id.
                            BillingConfig
                                .getDefaultBillingConfig()
                                .putBoolean("IS_GRACE_PERIOD", reportResult.inGracePeriod)
                            BillingConfig
                                .getDefaultBillingConfig()
                                .putLong(info.orderId, reportResult.expireTimeMs)
                            Logger.log("PurchaseFlow", "IS_GRACE_PERIOD= ${reportResult.inGracePeriod}")
                            Logger.log("PurchaseFlow", "expireTimeMs= ${reportResult.expireTimeMs}")
                        }
                        if (!isVerifySubs) {
                            saveReportPurchaseInfosToSpConfig(info, true)
                        }
                    } else {
                        Logger.log("PurchaseFlow", "reportGoogleSubsInfo  failed = ${info.sku}")
                    }

                    if (isVerifySubs) {
                        Logger.log("PurchaseFlow", "VerifySubs end")
                    }
                    // This is checked after success and failure alike, so a 20200 response marks
                    // the order even when success is false.
                    if (code == "20200") {
                        Logger.log("PurchaseFlow", "VerifySubs is fake order = ${info.orderId}")
                        markFakeOrder(info.orderId)
                    }
                }
            })
    } catch (ignore: Exception) {

    }
}


fun checkReportPurchase(
    info: ReportPurchaseInfo?
) {
    try {
        if (info == null) {
            return
        }
        val isVerifyPurchase = info.isVerifyPurchase
        if (!isVerifyPurchase) {
            Log.d("PurchaseManager", "reportGoogleIapInfo = ${info.sku}")
            Logger.log("PurchaseFlow", "reportGoogleIapInfo = ${info.sku}")
            // For unlock-all products, an expiry saved under the order id takes precedence. If
            // none is saved and expireTime is zero, the report is skipped entirely and any cached
            // entry for it remains.
            if (isUnlockAllProduct(info.sku)) {
                val save =
                    AppPreferences.getInstance().getLong(info.orderId, 0L)
                if (save > 0) {
                    info.expireTime = save
                } else if (info.expireTime == 0L) {
                    return
                }
            }
            Logger.log("PurchaseFlow", "reportGoogleIapInfo expireTime= ${info.expireTime}")
        } else {
            Logger.log("PurchaseFlow", "VerifyPurchase start")
        }
        BusinessUtils.reportPurchase(
            info.sku, info.orderId, info.token, info.expireTime,
            object : BaseDataCallback<ReportPurchaseResult>() {
                override fun onResult(
                    success: Boolean,
                    code: String?,
                    message: String?,
                    model: DataModel<ReportPurchaseResult>?
                ) {
                    // Only a successful report that is not a verify pass clears the cached entry;
                    // verify passes just log.
                    if (!isVerifyPurchase) {
                        if (success) {
                            Logger.log("PurchaseFlow", "reportGoogleIapInfo  success = ${info.sku}")
                            saveReportPurchaseInfosToSpConfig(info, true)
                        } else {
                            Logger.log("PurchaseFlow", "reportGoogleIapInfo  failed = ${info.sku}")
                        }
                    } else {
                        Logger.log("PurchaseFlow", "VerifyPurchase end")
                    }

                    if (code == "20200") {
                        Logger.log("PurchaseFlow", "VerifyPurchase is fake order = ${info.orderId}")
                        markFakeOrder(info.orderId)
                    }
                }
            })
    } catch (ignore: Exception) {

    }
}

/**
 * This returns null when nothing is stored or the JSON cannot be parsed, so callers treat a
 * corrupt cache as empty.
 */
private fun getReportPurchaseInfos(): PurchaseReportHolder? {
    return try {
        val json = PurchaseSpConfig.instance.getSpConfig().getPreferences().getString("purchase_unreport", "")
        if (TextUtils.isEmpty(json)) {
            null
        } else {
            Gson().fromJson(json, PurchaseReportHolder::class.java)
        }
    } catch (ignore: java.lang.Exception) {
        null
    }
}

fun checkUnReportAgain() {
    // The loop iterates a freshly parsed copy, so removals made by report callbacks rewrite the
    // stored JSON without touching this map.
    getReportPurchaseInfos()?.reportPurchaseInfos?.apply {
        if (isNotEmpty()) {
            entries.forEach { mutableEntry ->
                if (isSubscriptionProduct(mutableEntry.value.sku)) {
                    checkReportSubs(
                        mutableEntry.value
                    )
                } else {
                    checkReportPurchase(
                        mutableEntry.value
                    )
                }

            }
        }
    }
}

/**
 * Each call reloads the stored holder, applies at most one change and writes the whole holder
 * back, even when nothing changed. Example: saving A as unreported adds it under its sku; saving B
 * with the same sku as unreported is ignored; marking either as reported removes that sku's entry.
 * An unreadable cache is replaced by a new holder.
 */
fun saveReportPurchaseInfosToSpConfig(info: ReportPurchaseInfo, isReported: Boolean) {
    val reportedCache = getReportPurchaseInfos() ?: PurchaseReportHolder()
    if (!isReported && reportedCache.reportPurchaseInfos[info.sku] == null) {
        reportedCache.reportPurchaseInfos[info.sku] = info
        Log.d("PurchaseManager", "save sku = ${info.sku}")
    } else if (isReported && reportedCache.reportPurchaseInfos[info.sku] != null) {
        reportedCache.reportPurchaseInfos.remove(info.sku)
        Log.d("PurchaseManager", "remove sku = ${info.sku}")
    }
    PurchaseSpConfig.instance.getSpConfig().getPreferences().putString("purchase_unreport", Gson().toJson(reportedCache))
}
