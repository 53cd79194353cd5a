/*
 * Manages an editable kit list of function models in a RecyclerView run by
 * CustomerRecyclerViewHelper, with loading and storing delegated to MyKitBottomPresenter.
 * onViewCreated wires the buttons and the default switch, then loads the saved models into the
 * helper; the helper stays null until then, so every later path is guarded with ?. calls. EventBus
 * delivers FunctionEvent and PurchaseEvent on the main thread, from registration in onCreateView
 * until onDestroyView. The OK path either saves directly or opens an order dialog, and
 * finishWithResult stores the switch state and closes the activity with RESULT_OK.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.core.framework.analytics.EventLogger
import com.lanvaria.library.common.ui.BaseFragment
import com.lanvaria.library.common.util.ToastUtil
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.ActivityLauncher
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.event.FunctionEvent
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.presenter.MyKitBottomPresenter
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view.MykitOrderDialog
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.AlertDialogBuilder
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.CustomerRecyclerViewHelper
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.isAllFree
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view.MyKitBottomView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyKitBottomComponent : BaseFragment(), MyKitBottomView {
    /**
     * Built only in onViewCreated, and only when context is non-null, so events or taps that
     * arrive earlier do nothing.
     */
    private var mHelper: CustomerRecyclerViewHelper? = null
    /**
     * Assigned by MyKitBottomComponent$$PresenterBinder; reading it before bindPresenter runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: MyKitBottomPresenter

    /**
     * Becomes true only when the user turns the switch on here, so finishWithResult logs the
     * default-on event only for a change made in this screen.
     */
    private var hasSetDefaultSetting = false

    private fun checkSubscribeAndToast(functionModel: BaseFunctionModel) {
        // The preference is marked shown before the toast, so each time the preference check for
        // key 2 passes, at most one toast follows for a locked, non-free model.
        if (!functionModel.isFreeFunction && !functionModel.isUnlock && AppPreferences.shouldShowSubscribeToast(2)) {
            AppPreferences.markSubscribeToastShown(2)
            ToastUtil.show(
                mActivity, getString(R.string.my_kit_sub_toast)
            )
        }
    }

    override fun getLayoutRes() = R.layout.fragment_mykit_bottom

    override fun initData(
        bundle: Bundle?, savedInstanceState: Bundle?
    ) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: FunctionEvent) {
        // Only eventType 0 is handled; the toast is considered only when the helper reports that
        // updateModel returned true.
        when (messageEvent.eventType) {
            0 -> {
                hideEmptyView()
                if (mHelper?.updateModel(messageEvent.functionModel) == true) {
                    checkSubscribeAndToast(messageEvent.functionModel)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Delivery is tied to the view's lifetime because both handlers call requireView(), which
        // throws once the view is gone.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.getDefault().unregister(this)
    }

    override fun initWidgets() {


    }

    // Switch changes are ignored until the stored default setting has been applied.
    private var hasLoadConfig = false

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.mt_kit_manage_title)
        requireView().findViewById<RelativeLayout>(R.id.btn_cancel).setOnClickListener {

            EventLogger.logEvent("mykit_manage_discard")
            activity?.onBackPressed()
        }
        requireView().findViewById<RelativeLayout>(R.id.btn_ok)
            .setOnClickListener {
                mHelper?.also { mHelper ->
                    if (isAllFree()) {
                        saveModel()
                        finishWithResult()
                    } else if (mPresenter.containsFreeOrUnlocked(mHelper.getModels())) {
                        MykitOrderDialog.show(activity!!.supportFragmentManager)
                            .setListener(object : MykitOrderDialog.OnRemoveListener {
                                override fun onRemove() {
                                    removeAndSave()
                                }
                            })
                    } else {
                        saveModel()
                        finishWithResult()
                    }
                }

            }
        // The stored value is applied before the listener is attached, so restoring it cannot
        // count as a user change.
        val isDefaultEnable = AppPreferences.isMyKitDefault(mActivity, false)
        requireView().findViewById<SwitchCompat>(R.id.sw_set_default).isChecked = isDefaultEnable

        hasLoadConfig = true

        requireView().findViewById<SwitchCompat>(R.id.sw_set_default).setOnCheckedChangeListener { _, isChecked ->
            if (!hasLoadConfig) {
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                hasSetDefaultSetting = true
                val shouldShowConfirmDialog =
                    AppPreferences.shouldShowDefaultConfirm(context, true)

                // The flag is written false right after the dialog is shown.
                if (shouldShowConfirmDialog) {
                    activity?.let { showConfirmDialog(it) }
                    AppPreferences.setDefaultConfirmShown(context, false)
                }
            }
        }
        // The empty view is hidden only for a non-empty list; the layout's own visibility applies
        // otherwise.
        val list = mPresenter.getSavedModels()
        context?.let {
            if (list.isNotEmpty()) {
                hideEmptyView()
            }
            mHelper = CustomerRecyclerViewHelper(
                it,
                requireView().findViewById<RecyclerView>(R.id.mt_recycler),
                list
            )

            // Fires when the helper's list becomes empty, showing the tip in place of the
            // default-setting area.
            mHelper?.setOnEmptyCallback {
                showEmptyView()
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.btn_help).setOnClickListener {
            ActivityLauncher.startVideoHelp(
                mActivity, 23
            )
        }
    }

    private fun removeAndSave() {
        // Replaces the shown list with the presenter's filtered result; nothing is saved and the
        // screen stays open.
        mHelper?.also {
            it.setModels(mPresenter.filterFreeOrUnlocked(it.getModels()))
        }
    }

    private fun showConfirmDialog(activity: FragmentActivity) {
        val title = getString(R.string.my_kit_set_default)
        val message = getString(R.string.my_kit_set_default_prompt)
        val okText = getString(R.string.ok)
        val cancelText = getString(R.string.alert_cancel_btn_confirm_change_language)
        AlertDialogBuilder.create(activity).setTitle(title).setMessage(message)
            .setPositiveButton(okText).setNegativeButton(cancelText)
            .setNegativeClickListener(object : AlertDialogBuilder.NegativeClickListener {
                override fun onClick(v: View?) {
                    // Cancelling turns the switch back off; hasSetDefaultSetting remains true, but
                    // finishWithResult also requires isChecked, so no event is logged.
                    requireView().findViewById<SwitchCompat>(R.id.sw_set_default).isChecked =
                        false

                }
            }).show(activity.supportFragmentManager)
    }

    private fun finishWithResult() {
        // Example: stored false, user turns the switch on, list non-empty gives a logged event and
        // a stored true; with an empty list the switch is forced off first, so false is stored.
        val isDefaultEnable = AppPreferences.isMyKitDefault(mActivity, false)
        if (requireView().findViewById<SwitchCompat>(R.id.sw_set_default).isChecked &&
            hasSetDefaultSetting && !isDefaultEnable
        ) {
            EventLogger.logEvent("mykit_manage_default_on")
        }

        // isNullOrEmpty also covers a null helper, which likewise stores false.
        if (mHelper?.getModels().isNullOrEmpty()) {
            requireView().findViewById<SwitchCompat>(R.id.sw_set_default).isChecked =
                false
        }
        AppPreferences.setMyKitDefault(
            context,
            requireView().findViewById<SwitchCompat>(R.id.sw_set_default).isChecked
        )

        // The result is set before onBackPressed so the calling activity receives RESULT_OK.
        activity?.setResult(Activity.RESULT_OK)
        activity?.onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: PurchaseEvent) {
        when (messageEvent.purchaseType) {
            // Only ALL_IAP triggers a refresh; every other purchase type is ignored.
            PurchaseInfo.PurchaseType.ALL_IAP -> {
                updateAndSave()
            }
            else -> {}
        }
    }

    private fun updateAndSave() {
        mHelper?.also {
            // The list returned by saveCustomerData replaces the displayed models.
            it.setModels(mPresenter.saveCustomerData(it.getModels()))
        }
    }

    private fun hideEmptyView() {
        // INVISIBLE rather than GONE keeps both views' space in the layout when they swap.
        requireView().findViewById<TextView>(R.id.tv_mykit_tip).visibility = View.INVISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.default_constraintLayout).visibility =
            View.VISIBLE
    }

    private fun showEmptyView() {
        requireView().findViewById<TextView>(R.id.tv_mykit_tip).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.default_constraintLayout).visibility =
            View.INVISIBLE
    }

    private fun saveModel() {
        mHelper?.also {
            // The save event is logged only when a helper exists.
            EventLogger.logEvent("mykit_manage_save")
            mPresenter.saveModels(it.getModels())
        }
    }
}
