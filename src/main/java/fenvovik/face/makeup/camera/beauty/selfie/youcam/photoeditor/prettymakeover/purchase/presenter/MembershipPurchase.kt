/*
 * Reads billing purchases, joins their order ids into one comma-separated string and asks the
 * server for each order's expiry time. Positive expiry times are stored in preferences, keyed by
 * order id. checkPaidMenbershipStatus is the entry point, and an empty purchase list clears the
 * all-unlocked flag instead. When the request fails or throws, the stored "membership_expire_date"
 * is pushed into MembershipStatus, but only if it is later than the date already held there.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter

import com.android.billingclient.api.Purchase
import com.lanvaria.library.common.util.Logger
import com.lanvaria.library.http.DataModel
import java.util.Collections
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.PurchaseDateComparator
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.PurchaseExpireResultInfos
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BaseDataCallback
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BusinessUtils
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseUtils
import org.greenrobot.eventbus.EventBus

/**
 * Seven days in milliseconds: 1000*60*60*24*7 = 604,800,000, which fits in Int before the widening
 * to Long.
 */
private const val RENEW_SHOW_TIME = (1000 * 60 * 60 * 24 *7).toLong()

private fun requestPurchaseExpireTimeInfosFromServer(orderIds: String) {
    try {
        sortForMembershipPurchase()
        Logger.e("PurchaseManager", "getPurchaseExpireTimeFromServer")

        // The callback runs later, so the surrounding try/catch only covers exceptions thrown
        // while starting the request, not those inside onResult.
        BusinessUtils.fetchPurchaseExpireTime(orderIds, object : BaseDataCallback<PurchaseExpireResultInfos>() {
            override fun onResult(isSucceed: Boolean, errorCode: String?, errorInfo: String?, model: DataModel<PurchaseExpireResultInfos>?) {
                if (isSucceed) {
                    model?.data?.orderExpireInfos?.forEach {
                        // Entries with a zero or negative expiry are skipped, so they never
                        // overwrite a stored time.
                        if (it.purchaseExpireTime > 0) {
                            AppPreferences.getInstance().putLong(it.orderId, it.purchaseExpireTime);
                        }
                    }
                    checkAndConsumeMembershipPurchase(orderIds)
                } else {
                    verifyPurchaseExpireTime()
                }
            }
        })
    } catch (e: Exception) {
        onPurchaseExpireTimeInfosFailed()
    }
}

private fun verifyPurchaseExpireTime() {
    onPurchaseExpireTimeInfosFailed()
}

private fun onPurchaseExpireTimeInfosFailed() {
    // 拉取会员购买时间失败，将过期时间初始化
    val recentExpireDate = AppPreferences.getInstance().getLong("membership_expire_date", 0L)
    // Zero is the default when nothing was stored, and in that case no date is pushed.
    if (recentExpireDate > 0) {
        setRecentMembershipExpireDate(recentExpireDate)
    }
}

private fun setRecentMembershipExpireDate(expireDate: Long) {
    // Keeps the expiry from moving backwards: an older or equal date never replaces a later one.
    if (expireDate > getRecentMembershipExpireDate()) {
        MembershipStatus.setExpireDate(expireDate)
    }
}

fun getRecentMembershipExpireDate(): Long {
    return MembershipStatus.getExpireDate()
}

private fun updateRecentMembershipExpireDate() {
}

fun notifyMembershipChanged() {
    updateRecentMembershipExpireDate()
    EventBus.getDefault().post(PurchaseUtils())
}

private fun updateMembershipSP(isMembership: Boolean) {
    setAllIapUnlocked(isMembership)


    // The flag is only ever written as true, so the record of past membership survives a later
    // expiry.
    if (isMembership && !isUsedToBeMembership()) {
        // 标识曾经有会员记录
        AppPreferences.getInstance().putBoolean("is_used_to_be_membership", true)
    }
}

private fun checkAndConsumeMembershipPurchase(purchaseProductIds:String) {
}

private fun sortForMembershipPurchase() {
    Collections.sort(MembershipStatus.getPurchases(), PurchaseDateComparator())
}

fun checkPaidMenbershipStatus(purchases: List<*>) {
    Logger.d("PurchaseManager", "checkPaidMenbershipStatus start")
    Logger.log("PurchaseFlow", "checkPaidMenbershipStatus start")

    val count = purchases.size
    if (count > 0) {
        val purchaseProductIds = consumeMembership(purchases)
        // An empty string means no purchase had an order id; then no request is made and the
        // unlock flag is left as it was.
        if (purchaseProductIds.length > 0) {
            requestPurchaseExpireTimeInfosFromServer(purchaseProductIds)
        }
    } else {
        Logger.e("PurchaseFlow", "Purchase is empty")
        setAllIapUnlocked(false)
    }
}

fun consumeMembership(purchases: List<*>):String {
    val count = purchases.size
    var subOrders: ArrayList<String> = ArrayList()
    for (i in 0 until count) {
        // Every element must be a Purchase; any other type throws ClassCastException here.
        val purchase = purchases.get(i) as Purchase
        purchase.orderId?.let { subOrders.add(it) }
    }

    // Example: order ids A and B give "A,B".
    return if(subOrders.size > 0) subOrders.joinToString(",") else ""
}
