/*
 * A fragment that shows four store pages in a ViewPager under an RVPIndicator tab strip. Once its
 * view exists, it makes the indicator text bold and sets a size the presenter scales from the
 * current one. It takes the titles from the presenter, resets the presenter's manager and links
 * the indicator to the pager. It then sets an adapter over FunctionStorePagerFragment pages for
 * indices 0 to 3. mPresenter is assigned from outside, and onDestroy passes the destroy call on to
 * it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view.FunctionStoreView
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.lanvaria.library.common.ui.BaseFragment
import com.lanvaria.library.common.ui.RVPIndicator

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.presenter.FunctionStorePresenter

class FunctionStoreComponent : BaseFragment(), FunctionStoreView {

    /**
     * This is public and lateinit so the presenter binder can assign it. Reading it before
     * assignment throws.
     */
    lateinit var mPresenter: FunctionStorePresenter
    private lateinit var mFunctionStoreAdapter: FunctionStorePagerAdapter

    override fun getLayoutRes(): Int {
        return R.layout.mykit_function_store
    }

    override fun initData(arg: Bundle?, savedInstanceState: Bundle?) {

    }

    override fun initWidgets() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() is non-null here because onViewCreated receives the created view. The
        // indicator is looked up again for each call.
        getView()!!.findViewById<RVPIndicator>(R.id.function_store_indicator)
            .setTypeface(Typeface.BOLD)
        // Reads the indicator's current textSize and writes back the value returned by the
        // presenter's scaleByLanguage.
        getView()!!.findViewById<RVPIndicator>(R.id.function_store_indicator)
            .setTextSize(
                mPresenter.scaleByLanguage(getView()!!.findViewById<RVPIndicator>(R.id.function_store_indicator).textSize))
        getView()!!.findViewById<RVPIndicator>(R.id.function_store_indicator)
            .setTitleList(mPresenter.getTitles())
        mPresenter.resetManager()

        // The indicator is linked to the pager, with 0 as the second argument, before the pager
        // has an adapter.
        getView()!!.findViewById<RVPIndicator>(R.id.function_store_indicator)
            .setViewPager(getView()!!.findViewById(R.id.viewpager), 0)
        val functionPagerFragments = createFunctionPagerFragments()
        // childFragmentManager is used because the page fragments are nested inside this fragment.
        mFunctionStoreAdapter = FunctionStorePagerAdapter(childFragmentManager, functionPagerFragments)
        getView()!!.findViewById<ViewPager>(R.id.viewpager).adapter = mFunctionStoreAdapter
    }

    private fun createFunctionPagerFragments(): List<FunctionStorePagerFragment> {
        val functionPagerFragments = ArrayList<FunctionStorePagerFragment>()
        // The indices 0 to 3 are passed to newInstance in pager order, so page position and index
        // match.
        functionPagerFragments.add(FunctionStorePagerFragment.newInstance(0))
        functionPagerFragments.add(FunctionStorePagerFragment.newInstance(1))
        functionPagerFragments.add(FunctionStorePagerFragment.newInstance(2))
        functionPagerFragments.add(FunctionStorePagerFragment.newInstance(3))
        return functionPagerFragments
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is told after the base class finishes its own destroy work.
        mPresenter.onDestroy()
    }

}
