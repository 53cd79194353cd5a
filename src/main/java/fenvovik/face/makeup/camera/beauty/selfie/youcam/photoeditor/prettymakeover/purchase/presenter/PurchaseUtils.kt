/*
 * Holds the unlock rules for paid features and products. Free-use counters live in AppPreferences
 * under "purchase_free_" plus a product id or feature name, next to flags for membership history
 * and dialogs and string lookups for subscription pages. Access is granted when the membership
 * check or isAllFree passes, or when a positive free count is stored. Because isAllFree returns
 * true, hasAccess, isSubscribedOrFree and isFeatureUnlocked all return true as written.
 * setAllIapUnlocked persists the unlock flag and posts a MenbershipEvent in one step, so listeners
 * only hear of changes made through it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter

import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.meitu.library.application.BaseApplication
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BillingConfig
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.PurchaseIssueDialog
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.MenbershipEvent
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.SubscribeGroupComponent
import org.greenrobot.eventbus.EventBus

// 测试期免费次数
const val FREE_COUNT_ZERO = 0
//解锁次数
const val FREE_COUNT_UNLIMITED = 100
/**
 * Example: product "x" is counted under the key "purchase_free_x".
 */
const val FREE_COUNT_KEY_PREFIX = "purchase_free_"

fun getMaxFreeCount(): Int {
    return 1
}

fun isPotentialUser() : Boolean {
    return AppPreferences.getInstance().getBoolean("is_potential_user", false)
}

fun isAllFree() : Boolean {
    return true
}

//是否能识别为会员用户
fun canUseMembership() : Boolean {
    // Because isAllFree returns true, this equals MembershipStatus.isMembershipValid().
    return isAllFree() && MembershipStatus.isMembershipValid()
}

fun isUsedToBeMembership() : Boolean {
    return AppPreferences.getInstance().getBoolean("is_used_to_be_membership", false)
}

fun shouldShowExpiredPayDialog() : Boolean {
    // Defaults to true when the key was never written, so the dialog counts as due until
    // setShowedExpiredPayDialog stores a value.
    return AppPreferences.getInstance().getBoolean("has_showed_expired_pay_dialog", true)
}

fun setShowedExpiredPayDialog(showed: Boolean): Boolean {
    return AppPreferences.getInstance().putBoolean("has_showed_expired_pay_dialog", showed)
}

fun setAllIapUnlocked(isUnlocked: Boolean) {
    AppPreferences.getInstance().putBoolean("is_all_ipa", isUnlocked)
    EventBus.getDefault().post(MenbershipEvent(isUnlocked))
}

//处理单纯解锁逻辑
fun hasAccess(productID: String) : Boolean {
    // Short-circuits, so the free count is read only when isSubscribedOrFree is false.
    return isSubscribedOrFree(productID) || hasFreeCount(productID)
}

fun isPremiumProduct(productID: String) : Boolean {
    return isUnlockAllProduct(productID) || isSubscriptionProduct(productID)
}

fun isSubscriptionProduct(productID: String) : Boolean {
    return productID.startsWith("com.meitu.airbrush.subs_")
}

fun isUnlockAllProduct(productID: String) : Boolean {
    return productID.startsWith("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_all_")
}

fun isSubscribedOrFree(productType: String?): Boolean {
    return MembershipStatus.isSubscribed(productType) || isAllFree()
}

fun hasFreeCount(productID: String): Boolean {
    return getFreeCount(productID) > 0
}

fun consumeFreeCount(productID: String) {
    val key = getFreeCountKey(productID)
    var curFreeCount = AppPreferences.getInstance().getInt(key, 0)
    if (curFreeCount > 0) {
        // A stored count above getMaxFreeCount() is clamped before the decrement: a stored 5
        // becomes 1, then 0 is written. A stored 0 or negative value is left untouched.
        curFreeCount = if (curFreeCount <= getMaxFreeCount()) curFreeCount else getMaxFreeCount()
        AppPreferences.getInstance().putInt(key, --curFreeCount)
    }
}

fun getFreeCountKey(productID: String): String {
    return FREE_COUNT_KEY_PREFIX + productID
}

fun getFreeCount(productID: String): Int {
    return AppPreferences.getInstance().getInt(getFreeCountKey(productID), 0)
}

fun setFreeCount(productID: String, freeCount: Int) {
    AppPreferences.getInstance().putInt(getFreeCountKey(productID), freeCount)
}

//根据购买类型返回可用次数
fun getRemainingFreeCount(type : PurchaseInfo.PurchaseType, productID : String) : Int {
    val count: Int
    // Unlocked features report FREE_COUNT_UNLIMITED (100). Otherwise the four paid feature types
    // read their counter by enum name, e.g. "purchase_free_BOKEH", and every other type reads it
    // by productID.
    if (isFeatureUnlocked(type)) {
        //若是会员，则免费次数返回100次
        count = FREE_COUNT_UNLIMITED
    } else {
        //单纯属于解锁特效项目的才属于解锁性质，其他免费特效返免费次数
        val freeCountType =
                if (isPaidFeatureType(type)) type.name else productID
        count = getFreeCount(freeCountType)
    }

    return count
}

// 是否属于特效项目
fun isPaidFeatureType(type: PurchaseInfo.PurchaseType) : Boolean {
    return when (type) {
        PurchaseInfo.PurchaseType.RELIGHT,
        PurchaseInfo.PurchaseType.BOKEH,
        PurchaseInfo.PurchaseType.COLORS,
        PurchaseInfo.PurchaseType.SCULPT -> true
        else -> false
    }
}

//根据购买类型判断是否会员用户或者潜在用户
fun isFeatureUnlocked(purchaseType : PurchaseInfo.PurchaseType) : Boolean {
    // With isAllFree returning true, the when branch is never evaluated; isRestricted would return
    // false for every name anyway.
    return isAllFree() || when (purchaseType) {
        PurchaseInfo.PurchaseType.RELIGHT -> isRestricted("relight")
        PurchaseInfo.PurchaseType.BOKEH -> isRestricted("bokeh")
        PurchaseInfo.PurchaseType.COLORS -> isRestricted("colors")
        PurchaseInfo.PurchaseType.SCULPT -> isRestricted("sculpt")
        else -> false
    }
}

fun isRestricted(productId: String): Boolean {
    return false
}

//每次使用需要消耗的条数
fun getProductUnitCount(productID : String) : Int {
    // Every branch yields 1, so each use costs one unit whatever the id.
    return when (productID) {
        PurchaseInfo.PurchaseType.BOKEH.name,
        PurchaseInfo.PurchaseType.RELIGHT.name,
        PurchaseInfo.PurchaseType.SCULPT.name -> 1
        else -> 1
    }
}

//同Key处理
fun getPurchaseKey(info: PurchaseInfo?) : String {
    if (info == null) {
        return "";
    }
    var purchaseType = info.purchaseType
    // Paid feature types use the enum name as their key, so all their products share one counter.
    // Other types and a null type fall back to info.name, or to "" when that is null.
    return if (purchaseType != null) {
        when (purchaseType) {
            PurchaseInfo.PurchaseType.RELIGHT,
            PurchaseInfo.PurchaseType.BOKEH,
            PurchaseInfo.PurchaseType.COLORS,
            PurchaseInfo.PurchaseType.SCULPT -> purchaseType.name
            else -> if (info.name == null) "" else info.name
        }
    } else {
        if (info.name == null) "" else info.name
    }
}

fun getDefaultSku(): String {
    return ""
}

//显示灾备期的对话框，这里返回是否消耗显示机会
fun tryShowGracePeriodDialog(fragmentManager: FragmentManager): Boolean {
    // markShown(1) is called before the dialog is shown. The return value tells the caller whether
    // this call used up the reminder.
    if (isAllFree()) {
        val isGracePeriod = BillingConfig.getDefaultBillingConfig().getBoolean("IS_GRACE_PERIOD", false)
        val reminderNotShown = AppPreferences.shouldShow(1)
        if (isGracePeriod && reminderNotShown) {
            AppPreferences.markShown(1)
            PurchaseIssueDialog.showDialog(fragmentManager)
            return true
        }
    }
    return false
}

//订阅类型文案
fun getSubscribeTitle(subscribeType: SubscribeGroupComponent.SubscribeType): String {
    // Every subscription type maps to the same string resource.
    return when(subscribeType) {
        else -> {
            BaseApplication.getApplication().resources.getString(R.string.sub_page_tx)
        }
    }
}

//订阅类型描述
fun getSubscribeDescription(subscribeType: SubscribeGroupComponent.SubscribeType): String {
    return when(subscribeType) {
        else -> {
            BaseApplication.getApplication().resources.getString(R.string.sub_page_x)
        }
    }
}

fun getProductDescription(purchaseType: PurchaseInfo.PurchaseType, subTitle: String): String {
    // Each of the four paid feature types has its own description string; all other types get the
    // generic subscription text.
    when(purchaseType) {
        PurchaseInfo.PurchaseType.RELIGHT -> {
            //打光
            return BaseApplication.getApplication().resources.getString(R.string.change_light_sub)
        }
        PurchaseInfo.PurchaseType.BOKEH -> {
            //虚化
            return BaseApplication.getApplication().resources.getString(R.string.blur_sub)
        }
        PurchaseInfo.PurchaseType.COLORS -> {
            //颜色检测
            return BaseApplication.getApplication().resources.getString(R.string.skin_color_sub)
        }
        PurchaseInfo.PurchaseType.SCULPT -> {
            //立体面部塑型
            return BaseApplication.getApplication().resources.getString(R.string.shape_sub)
        }
        else -> {
            return BaseApplication.getApplication().resources.getString(R.string.sub_page_x)
        }
    }
}

fun formatExpireTime(expireTime: Long): String {
    return ""
}
