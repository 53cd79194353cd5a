/*
 * Handles the server response for the filter config. On a successful result with at least one
 * filter pack, it registers a red dot for each pack whose filterType is "new". It then posts
 * events so the filter list and red dots refresh.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback

import android.text.TextUtils
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDot

import com.lanvaria.library.http.DataModel

import org.greenrobot.eventbus.EventBus

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotEvent
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterConfigData
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterListChangedEvent
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.BaseDataCallback

class FilterConfigCallback : BaseDataCallback<FilterConfigData>() {
    override fun onResult(isSuccess: Boolean, msg: String?, debugMessage: String?, model: DataModel<FilterConfigData>?) {
        // The branch needs success, non-null data and a non-empty pack list; anything else,
        // including a failed request, is ignored without any event.
        if (isSuccess && model?.data != null && (model.data?.packFilterInfos?.size ?: 0) > 0) {
            val packFilterInfos = model.data?.packFilterInfos
            if (!packFilterInfos.isNullOrEmpty()) {
                // Mark every new filter pack with a red dot
                for (packFilterInfo in packFilterInfos) {
                    if (TextUtils.equals("new", packFilterInfo.filterType)) {
                        // Packs with a null packName are skipped, since the red dot is keyed by
                        // that name.
                        packFilterInfo.packName?.let {
                            RedDotManager.RedDotRegistry.register(RedDot.Filter.NewFilterPackage(it))
                        }
                    }
                }
                // Both events are posted once after the loop, even when no pack was typed "new".
                EventBus.getDefault().post(FilterListChangedEvent())
                EventBus.getDefault().post(RedDotEvent())
            }
        }
    }
}
