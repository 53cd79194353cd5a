/*
 * Loads the function models for one store tab on a background thread and hands them to the view on
 * the main thread. The store type fixed at construction decides which provider list is fetched,
 * the grid column count, and whether the filter or makeup reload hooks do anything. mData is only
 * cleared and refilled inside the main-looper post, so view calls that read it, such as
 * unSelectedItem, see one complete load and never a half-built list.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.component.mvp.presenter.base.BasePresenter
import com.lanvaria.library.common.util.ThreadPools
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.FunctionModelProvider
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view.FunctionStorePagerView

class FunctionStorePagerPresenter(val context: Context, val mFunctionStoreType: Int) :
    BasePresenter<FunctionStorePagerView>() {

    /**
     * Replaced as a whole after each load; the positions passed to notifyItem are indexes into
     * this list.
     */
    val mData = ArrayList<BaseFunctionModel>()


    fun getSpanCount(): Int {
        // Filter store (type 3) shows five columns
        return if (mFunctionStoreType == 3) 5 else 4
    }

    /**
     * Ignored by any pager that is not the filter store, so the event can be sent to every tab.
     */
    fun onReloadFilter() {
        if (mFunctionStoreType == 3) {
            onReload(isRoad = true)
        }
    }

    fun onReloadMakeup() {
        if (mFunctionStoreType == 2) {
            onReload(isRoad = true)
        }
    }

    /**
     * Loading is shown before the async request starts; refreshPage later gets true when the load
     * came back empty.
     */
    fun onReload(isRoad: Boolean) {
        view.showLoading()
        requestData(isRoad = isRoad)
    }


    fun unSelectedItem(functionModel: BaseFunctionModel) {
        // indexOf compares with equals and returns -1 for a model from another tab's list, so that
        // pager does not notify anything.
        val indexOf = mData.indexOf(functionModel)
        if (indexOf >= 0) {
            view.notifyItem(indexOf)
        }
    }

    private fun requestData(isRoad: Boolean) {
        ThreadPools.getBackgroundExecutor().execute {
            // The new list is built off the main thread so mData is not touched until the post
            // below.
            val newData = ArrayList<BaseFunctionModel>()
            // Store types: 0 retouch, 1 tools, 2 makeup, 3 filter
            when (mFunctionStoreType) {
                0 -> {
                    newData.addAll(FunctionModelProvider.getInstance().getRetouchModels())
                }
                3 -> {
                    val filterModels =
                        FunctionModelProvider.getInstance().getFilterModels(isRoad)
                    // A null provider result leaves newData empty, and the page is then refreshed
                    // as empty rather than failing.
                    if (filterModels != null) {
                        newData.addAll(filterModels)
                    }
                }
                1 -> {
                    newData.addAll(FunctionModelProvider.getInstance().getToolModels())
                }
                2 -> {
                    val roadModels =
                        FunctionModelProvider.getInstance().getMakeupModels(isRoad)
                    if (roadModels != null) {
                        newData.addAll(roadModels)
                    }
                }
            }
            // An unknown store type also reaches this point, with an empty list.
            Handler(Looper.getMainLooper()).post {
                mData.clear()
                mData.addAll(newData)
                view.refreshPage(mData.isEmpty())
            }

        }

    }

}
