/*
 * Hosts the feature-lab editing screen: it supplies its layout, does no data setup, and on widget
 * setup puts a new FeatureLabFragment into the fragment_featurelab container. It also keeps a map
 * of looked-up views by id, filled on demand and emptied by clearCache.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.featurelab

import android.os.Bundle
import android.view.View
import com.lanvaria.library.common.ui.BaseFragmentActivity
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraContainer
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.featurelab.fragment.FeatureLabFragment

class MakeupFeatureLabEditActivity : BaseFragmentActivity<CameraContainer>() {

    override fun getLayoutRes(): Int = R.layout.activity_featurelab_edit

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initWidgets() {
        showFragment()
    }

    /**
     * Each call builds a fresh fragment, and replace removes any fragment already in the
     * container. commit schedules the change rather than running it at once.
     */
    private fun showFragment() {
        val fragment = FeatureLabFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_featurelab, fragment).commit()
    }

    private var cache: HashMap<Int, View?>? = null

    open fun getCachedView(resId: Int): View? {
        if (cache == null) {
            cache = HashMap()
        }
        // Null lookups are stored too, but they are retried on the next call because null counts
        // as a miss.
        var v: View? = cache!![resId]
        if (v == null) {
            v = findViewById(resId)
            cache!![resId] = v
        }
        return v
    }

    open fun clearCache() {
        cache?.clear()
    }
}
