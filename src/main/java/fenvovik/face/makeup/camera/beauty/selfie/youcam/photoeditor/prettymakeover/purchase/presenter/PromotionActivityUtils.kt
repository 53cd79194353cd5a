/*
 * Answers questions about the current promotion activity by reading PurchaseManager's product
 * infos afresh on every call, with nothing cached here. When no product infos are loaded, the
 * boolean checks return false, except isActivityExpired, which then returns true.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.ProductInfos
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.SubscribeGroupComponent

/**
 * return: whether the product infos mark [subscribeType] as an activity product
 * */
fun isActivityProduct(subscribeType: SubscribeGroupComponent.SubscribeType): Boolean {
    return PurchaseManager.getProductInfos()?.isActivityProductInfo(subscribeType) ?: false
}

/**
 * return: whether the product infos contain an activity
 * */
fun isActivityAvailable(): Boolean {
    return PurchaseManager.getProductInfos()?.hasActivity() ?: false
}

@Throws(ParseException::class)
fun isActivityExpired(): Boolean {
    // This value starts negative, so a missing activity info yields true, which means expired.
    var leftTime: Long = -100
    val activityInfo: ProductInfos.ActivityInfoBean? = getActivityInfo()
    val time: Long = System.currentTimeMillis()
    if (activityInfo != null) {
        // The end time is formatted as Los Angeles time and read back in the default time zone
        val sdf: SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US)
        sdf.timeZone =
            TimeZone.getTimeZone("America/Los_Angeles")
        // Because end is multiplied by 1000, it is taken as seconds. Example: on a device set to
        // UTC, an end of 20:00 UTC formats as 12:00 in Los Angeles (UTC-8) and parses back as
        // 12:00 UTC, so expiry arrives eight hours before end.
        val finalTime = sdf.format(activityInfo.end * 1000)
        val simpleDateFormat = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss:SSS",
            Locale.US
        )
        val date1 = simpleDateFormat.parse(finalTime)
        leftTime = date1.time - time
    }
    // A left time of exactly zero counts as expired.
    return leftTime <= 0
}

fun getActivityInfo(): ProductInfos.ActivityInfoBean? {
    return PurchaseManager.getProductInfos()?.activityInfo
}

fun isActivityNamed(
    target: String
): Boolean {
    // This returns true only when an activity exists, its info is non-null and its name equals
    // target exactly.
    if (isActivityAvailable()) {
        val activityInfo = getActivityInfo()
        if (activityInfo != null && target == activityInfo.name) {
            return true
        }
    }
    return false
}
