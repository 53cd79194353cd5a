package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view

import com.android.component.mvp.mvp.view.MvpView

/**
 * One page of the function store: shows loading while the presenter reads the models, then
 * refreshes the page or one cell.
 */
interface FunctionStorePagerView : MvpView {
    fun showLoading()

    fun dismissLoading()

    fun refreshPage(isEmpty: Boolean)

    fun notifyItem(indexOf: Int)
}
