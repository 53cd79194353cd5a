/*
 * Connects the bottom kit bar to the MyKitManager singleton. It filters model lists by whether
 * they are free or unlocked, stages a list as pending with updatePendingModels, commits a list
 * with replaceModels, and returns copies of the saved models.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.presenter

import com.android.component.mvp.presenter.base.BasePresenter
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitManager
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view.MyKitBottomView

class MyKitBottomPresenter : BasePresenter<MyKitBottomView>() {


    // True if any model is neither free nor unlocked
    fun containsFreeOrUnlocked(models: java.util.ArrayList<BaseFunctionModel>): Boolean {
        // firstOrNull stops at the first locked paid model, so an empty list returns false.
        val firstOrNull =
            models.firstOrNull {
                !it.isFreeFunction() && !it.isUnlock
            }
        return firstOrNull != null
    }

    fun filterFreeOrUnlocked(models: java.util.ArrayList<BaseFunctionModel>): ArrayList<BaseFunctionModel> {
        val filter =
            ArrayList<BaseFunctionModel>()
        // Input order is kept: [free, locked, unlocked] gives [free, unlocked], and that filtered
        // list becomes the pending one.
        models.forEach {
            if (it.isFreeFunction() || it.isUnlock) {
                filter.add(it)
            }
        }
        MyKitManager.getInstance().updatePendingModels(filter)
        return filter
    }

    fun saveModels(models: ArrayList<BaseFunctionModel>) {
        MyKitManager.getInstance().replaceModels(models)
    }

    fun saveCustomerData(
        customerData: java.util.ArrayList<BaseFunctionModel>
    ): ArrayList<BaseFunctionModel> {
        // A shallow copy, so the list passed to the manager is separate from the caller's list,
        // although both hold the same model objects.
        val newData =
            ArrayList(customerData)
        MyKitManager.getInstance().updatePendingModels(newData)
        return newData
    }

    fun getSavedModels(): java.util.ArrayList<BaseFunctionModel> {
        // Callers get a new list and can add to it or reorder it without changing the manager's
        // list.
        val modelList = ArrayList<BaseFunctionModel>()
        val instance = MyKitManager.getInstance()
        val models = instance.models
        modelList.addAll(models)
        return modelList
    }
}
