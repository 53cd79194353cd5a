/*
 * Drives promotion dialogs from an advert cached on disk. writeAdvertBean serializes the advert to
 * one file under the files directory, and readAdvertBean loads it back. PromotionCheckTask reads
 * it, tests its material with checkNewMaterial, shows the dialog through the DialogShowStatus gate
 * and reports to a PromotionCallback. The MakeupHomeActivity extensions request adverts from the
 * server via BusinessUtils.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs

import androidx.fragment.app.FragmentActivity
import com.lanvaria.library.common.util.FileObjectUtils
import com.lanvaria.library.common.util.FileUtils
import com.lanvaria.library.common.util.ThreadPools
import com.lanvaria.library.http.DataModel
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdIds
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdvertBean
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdvertInfos
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupHomeActivity
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BaseDataCallback
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BusinessUtils
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.isAllFree

/**
 * 记录素材是否弹推广框
 */
const val KEY_HAS_SHOW_MATERIAL: String = "key_has_show_material"

/**
 * 当前页面名称为首页
 */
const val PAGE_HOME = "Home"

/**
 * 来源页面：SS
 */
const val PAGE_SS = "SS"

/**
 * Returns null both when nothing is read and when the stored object is not an AdvertBean, so
 * callers get a typed value or null.
 */
private fun readAdvertBean(): AdvertBean? {
    val obj = FileObjectUtils.readObject(FileUtils.getDirPath("files") + "advertBean")
    return if (obj != null && obj is AdvertBean) {
        obj
    } else null
}

/**
 * A null advert is ignored. The write runs on the shared executor, so the caller is not blocked,
 * and a readAdvertBean right after may still see the previous file.
 */
fun writeAdvertBean(advertBean: AdvertBean?) {
    if (advertBean == null) {
        return
    }
    ThreadPools.getExecutor().execute {
        FileObjectUtils.writeObject(
            FileUtils.getDirPath("files") + "advertBean",
            advertBean
        )
    }
}

fun FragmentActivity.checkAndShowPromotionDialog(
    fromPage: String,
    promotionCallback: PromotionCallback?
) {
}

/**
 * 按对话框展示状态判断是否弹普通推广框
 *
 * @param fromPage 来源
 * @param newAdvertBean 推广内容
 */
fun FragmentActivity.showPromotionDialog(
    fromPage: String,
    newAdvertBean: AdvertBean
) {
    // Subscribers never pass this gate. Because shouldShowDialog stores the normal type when it
    // returns true, a non-subscriber passes only once until the stored status is reset.
    if (DialogShowStatus.shouldShowDialog(AppPreferences.isSubscribedUser(this), DialogShowStatus.NORMAL_TYPE_DIALOG_SHOW)) {
        runOnUiThread {
        }
    }
}

/**
 * The callback receives exactly one result per run: false when there is no cached advert, when the
 * material is not new, or when any exception is thrown. It is called on whichever thread runs the
 * task.
 */
private class PromotionCheckTask(
    private val activity: FragmentActivity,
    private val fromPage: String,
    private val callback: PromotionCallback?
) : Runnable {
    override fun run() {
        try {
            val newAdvertBean = readAdvertBean()
            if (newAdvertBean != null && checkNewMaterial(newAdvertBean.materialId)) {
                activity.showPromotionDialog(fromPage, newAdvertBean)
                callback?.onResult(true)
            } else {
                callback?.onResult(false)
            }
        } catch (e: Exception) {
            callback?.onResult(false)
        }
    }
}

/**
 * 检查素材是否为新素材，当前始终返回 false
 * @param materialId 素材ID
 * @return 是否为新素材
 */
fun checkNewMaterial(materialId: Int): Boolean {
    return false
}

/**
 * Asks the server for adverts in the pop-up dialog group, passing isAllFree() along with the
 * request.
 */
fun MakeupHomeActivity.requestNormalPopUpDialog() {
    BusinessUtils.fetchAdvertsForGroup(object : BaseDataCallback<AdvertInfos>() {
        override fun onResult(
            success: Boolean,
            code: String,
            message: String?,
            model: DataModel<AdvertInfos>
        ) {

        }
    }, isAllFree(), AdIds.PopUpDialog)
}

/**
 * Fetches the advert tied to the given task id, which is passed as the material key.
 */
fun MakeupHomeActivity.requestTaskPopUpDialog(taskId: Int) {
    BusinessUtils.fetchAdvertByMaterial(object : BaseDataCallback<AdvertInfos>() {
        override fun onResult(
            success: Boolean,
            code: String,
            message: String,
            model: DataModel<AdvertInfos>
        ) {

        }
    }, taskId)
}
