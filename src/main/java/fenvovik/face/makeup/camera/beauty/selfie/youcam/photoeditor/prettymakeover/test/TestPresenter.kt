/*
 * Presenter for the test screen that forwards flag writes to TestFunctions and cache clearing to
 * PurchaseManager.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.test

import com.android.component.mvp.presenter.base.BasePresenter
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager

class TestPresenter : BasePresenter<TestView>() {

    /**
     * Persists the flag and discards the Boolean returned by getFunctionValue.
     */
    fun applyFunctionFlag(functionName: String, isEnable: Boolean) {
        TestFunctions.getFunctionValue(functionName, isEnable)
    }

    fun clearPurchaseCache() {
        PurchaseManager.clearCache()
    }
}
