/*
 * Serves the store screen with its tab titles, one-time tip toasts, language-based size scaling
 * and cleanup when it ends. Each tip flag lives in AppPreferences, reads true until its toast has
 * been shown once, and is then stored as false. onDestroy clears the provider's cached models and
 * discards MyKitManager's pending changes.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.presenter

import com.android.component.mvp.presenter.base.BasePresenter
import com.lanvaria.library.common.util.LanguageUtil
import com.lanvaria.library.common.util.ToastUtil
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitManager
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.FunctionModelProvider
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view.FunctionStoreView

class FunctionStorePresenter : BasePresenter<FunctionStoreView>() {


    fun showTipToast(tabIndex: Int) {
        // Tab 2 is makeup, tab 3 is filter; each tip is shown only once
        if (tabIndex == 2
            && AppPreferences.getInstance().getBoolean("mykit_makeup_tip", true)
        ) {
            ToastUtil.show(activity, R.string.my_kit_makeup_toast)
            AppPreferences.getInstance().putBoolean("mykit_makeup_tip", false)
        } else if (tabIndex == 3
            && AppPreferences.getInstance().getBoolean("mykit_filter_tip", true)
        ) {
            ToastUtil.show(activity, R.string.my_kit_filter_toast)
            AppPreferences.getInstance().putBoolean("mykit_filter_tip", false)
        }
    }

    /**
     * Shrinks a size for some languages. With init 100, "ru" gives 70 and "es", "pt" or "de" give
     * 80. toInt truncates, so init 15 in "ru" gives 10 (10.5 rounded down). A null tag or any
     * other language returns init unchanged.
     */
    fun scaleByLanguage(init: Int): Int {
        val languageTag = LanguageUtil.getLanguageTag()
        languageTag?.let {
            return when (it) {
                "es" -> {
                    (init * 0.8).toInt()
                }
                "pt" -> {
                    (init * 0.8).toInt()
                }
                "de" -> {
                    (init * 0.8).toInt()
                }
                "ru" -> {
                    (init * 0.7).toInt()
                }
                else -> {
                    init
                }
            }
        }
        return init
    }


    /**
     * The title order matches the store type numbers 0 to 3 and the tab indexes tested in
     * showTipToast, where 2 is makeup and 3 is filter.
     */
    fun getTitles(): ArrayList<String> {
        return ArrayList(
            listOf(
                activity.getString(R.string.edit_title),
                activity.getString(R.string.edit_tools),
                activity.getString(R.string.make_up_title),
                activity.getString(R.string.edit_main_filter)
            )
        )

    }

    /**
     * Only calls backupModels on the MyKitManager singleton; no other state is changed here.
     */
    fun resetManager() {
        MyKitManager.getInstance().backupModels()
    }


    /**
     * Runs both cleanups whether or not the kit was saved, so any list staged with
     * updatePendingModels is dropped.
     */
    override fun onDestroy() {
        FunctionModelProvider.getInstance().clearModels()
        MyKitManager.getInstance().discardPending()
    }
}
