/*
 * Shows one page of the kit's function store as a grid of models supplied by a
 * FunctionStorePagerPresenter, which initMembers builds from the store type in the fragment's
 * arguments. initRecycleView uses mPresenter, so initMembers must have run before onViewCreated.
 * The presenter fills mPresenter.mData and calls back through FunctionStorePagerView to show or
 * hide the progress bar and to redraw cells. Taps put models into MyKitManager's pending list and
 * post a FunctionEvent. The fragment listens on the main thread for removal events, data refreshes
 * and filter or makeup reloads. It registers on EventBus in onViewCreated and unregisters in
 * onDestroyView.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvaria.library.common.ui.BaseFragment
import com.lanvaria.library.common.util.ViewUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupReloadEvent
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.event.FunctionEvent
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.event.EventHolder
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.presenter.FunctionStorePagerPresenter
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view.FunctionStorePagerView
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FiltersReloadEvent
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.MakeupChangeEvent

class FunctionStorePagerFragment : BaseFragment(), FunctionStorePagerView {

    /**
     * One of the FUNCTION_STORE_TYPE_ constants; stays 0, the retouch type, when there are no
     * arguments or the key is absent.
     */
    private var mFunctionStoreType = 0

    /**
     * Accessing this before initMembers runs throws UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: FunctionStorePagerPresenter

    /**
     * Assigned only in initRecycleView, so refreshPage, notifyItem and the EventHolder handler
     * must not run before the view is created.
     */
    private lateinit var mFunctionItemAdapter: FunctionItemAdapter

    override fun getLayoutRes(): Int {
        return R.layout.fragment_mykit_function_store_pager
    }

    override fun initData(bundle: Bundle?, savedInstanceState: Bundle?) {
    }

    override fun initWidgets() {
    }

    override fun initMembers() {
        super.initMembers()
        arguments?.let {
            mFunctionStoreType = it.getInt(FILTER_STORE_TYPE_TAG, 0)
        }
        // context!! throws if the fragment is not attached when initMembers runs.
        mPresenter = FunctionStorePagerPresenter(context!!, mFunctionStoreType)
        mPresenter.attachView(this)
    }

    private fun initRecycleView() {
        // The load is started before the adapter is built; the adapter is given mPresenter.mData,
        // and later presenter callbacks redraw it.
        mPresenter.onReload(false)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            GridLayoutManager(mActivity, mPresenter.getSpanCount())
        mFunctionItemAdapter = FunctionItemAdapter(mPresenter.mData)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = mFunctionItemAdapter

        // A tap adds the model to the pending list, redraws that cell and posts event type 0,
        // which this fragment's own handler ignores. A model newly added brings its page's tip.
        mFunctionItemAdapter.setOnItemClickListener { adapter, view, position ->
            val model = adapter.data[position] as BaseFunctionModel

            // The pending check must run before addPending, or the model would already be pending
            // and the tip would never show. The cast throws unless the parent fragment is a
            // FunctionStoreComponent.
            if (!MyKitManager.getInstance().isPending(model)) {
                (parentFragment as FunctionStoreComponent).mPresenter.showTipToast(mFunctionStoreType)
            }
            MyKitManager.getInstance().addPending(model)
            mFunctionItemAdapter.notifyItemChanged(position)
            EventBus.getDefault().post(FunctionEvent(model, 0))
        }
    }

    override fun showLoading() {
        // requireView throws once the view is gone, so presenter callbacks after detach are
        // skipped.
        if (isAdded) {
            ViewUtils.setVisible(true, requireView().findViewById(R.id.progressBar))
        }
    }

    override fun dismissLoading() {
        if (isAdded) {
            ViewUtils.setVisible(false, requireView().findViewById(R.id.progressBar))
        }
    }

    override fun refreshPage(isEmpty: Boolean) {
        // isEmpty is not read. Hiding the progress bar and showing the loaded models are posted
        // through mHandler, since the models arrive on a background thread.
        mHandler.post(Runnable { dismissLoading(); mFunctionItemAdapter.notifyDataSetChanged() })
    }

    /**
     * indexOf is a position in mPresenter.mData, which is the list the adapter shows.
     */
    override fun notifyItem(indexOf: Int) {
        mFunctionItemAdapter.notifyItemChanged(indexOf)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycleView()

        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FunctionEvent) {
        // Only event type 1 is acted on, passing its model to the presenter to unselect.
        if (event.eventType == 1) {
            mPresenter.unSelectedItem(event.functionModel)
        }
    }

    /**
     * notify data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventHolder) {
        mFunctionItemAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FiltersReloadEvent) {
        // Reloads that arrive while the fragment is not added are dropped, not queued.
        if (isAdded) {
            mPresenter.onReloadFilter()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MakeupChangeEvent) {
        if (isAdded) {
            mPresenter.onReloadMakeup()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MakeupReloadEvent) {
        if (isAdded) {
            mPresenter.onReloadMakeup()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register in onViewCreated; otherwise the bus keeps calling handlers that
        // touch a destroyed view, and re-registering on the next onViewCreated throws.
        EventBus.getDefault().unregister(this)
    }


    companion object {
        /**
         * Values passed to newInstance and stored as mFunctionStoreType to pick which store page
         * this is.
         */
        const val FUNCTION_STORE_TYPE_RETOUCH = 0
        const val FUNCTION_STORE_TYPE_TOOLS = 1
        const val FUNCTION_STORE_TYPE_MAKEUP = 2
        const val FUNCTION_STORE_TYPE_FILTER = 3

        private const val FILTER_STORE_TYPE_TAG = "filter_store_type_tag"

        /**
         * The type goes into the arguments bundle, so it is read again when the fragment is
         * recreated.
         */
        fun newInstance(filterStoreType: Int): FunctionStorePagerFragment {
            val bundle = Bundle()
            bundle.putInt(FILTER_STORE_TYPE_TAG, filterStoreType)
            val fragment = FunctionStorePagerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
