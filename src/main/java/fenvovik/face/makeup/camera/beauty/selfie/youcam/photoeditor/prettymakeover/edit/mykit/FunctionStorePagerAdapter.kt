package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit

import androidx.x.fragment.app.Fragment
import androidx.x.fragment.app.f
import androidx.x.fragment.app.i

class FunctionStorePagerAdapter(fragmentManager: f, pagerFragments: List<FunctionStorePagerFragment>) : i(fragmentManager) {

    val fragments = pagerFragments

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Returns the page at position i. A position outside the list throws.
     */
    override fun a(i: Int): Fragment {
        return fragments[i]
    }
}
