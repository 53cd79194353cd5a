/*
 * Sets an image view to show or hide a purchase badge based on a function model's state.
 * setActualIcon shows a count badge from 1 to 7 for MagicFunctionModel instances and otherwise
 * falls back to the free or unlocked checks. setNormalIcon covers every case with the free,
 * unlocked or locked badge. Both methods only change visibility and the image, so a hidden view
 * keeps its last image. A small map-backed cache can hold child lookups by id until clearCache
 * empties it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.MagicFunctionModel

class PurchaseIcon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    
    fun setActualIcon(model: BaseFunctionModel, freeCount: Int) {
        if (model is MagicFunctionModel) {
            // Magic functions show a badge for 1 to 7 free uses, otherwise none
            this.visibility = View.VISIBLE
            // Counts of 0, negative numbers or anything above 7 hide the view but do not clear its
            // image.
            when(freeCount) {
                1 -> setImageResource(R.drawable.badge_iap_1_x_use_large)
                2 -> setImageResource(R.drawable.badge_iap_2_x_uses_large)
                3 -> setImageResource(R.drawable.badge_iap_3_x_uses_large)
                4 -> setImageResource(R.drawable.badge_iap_4_x_uses_large)
                5 -> setImageResource(R.drawable.badge_iap_5_x_uses_large)
                6 -> setImageResource(R.drawable.badge_iap_6_x_uses_large)
                7 -> setImageResource(R.drawable.badge_iap_7_x_uses_large)
                else -> this.visibility = View.INVISIBLE
            }
        } else if (model.isFreeFunction()) {
            this.visibility = View.INVISIBLE
        } else if (model.isUnlock()) {
            this.visibility = View.VISIBLE
            setImageResource(R.drawable.badge_iap_unlocked_large)
        }
    }

    /**
     * Free is checked before unlocked, so a free model stays hidden even if it also reports
     * unlocked.
     */
    fun setNormalIcon(model: BaseFunctionModel) {
        if (model.isFreeFunction()) {
            this.visibility = View.INVISIBLE
        } else if (model.isUnlock()) {
            this.visibility = View.VISIBLE
            setImageResource(R.drawable.badge_iap_unlocked_large)
        } else {
            this.visibility = View.VISIBLE
            setImageResource(R.drawable.badge_iap_large)
        }
    }

    /**
     * Created on first lookup, so views that never call getCachedView never allocate it.
     */
    private var cache: HashMap<Int, View?>? = null

    /**
     * Results of findViewById are kept by id, so later calls with the same id skip the tree
     * search.
     */
    open fun getCachedView(resId: Int): View? {
        if (cache == null) {
            cache = HashMap()
        }
        var v: View? = cache!![resId]
        // A null result is stored but does not stop the search, so ids not found are looked up
        // again on each call.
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
