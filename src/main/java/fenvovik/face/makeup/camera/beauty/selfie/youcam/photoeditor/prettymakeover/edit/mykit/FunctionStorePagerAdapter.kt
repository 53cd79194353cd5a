package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit

import androidx.x.fragment.app.Fragment
import androidx.x.fragment.app.FragmentManager
import androidx.x.fragment.app.FragmentPagerAdapter

class FunctionStorePagerAdapter(fragmentManager: FragmentManager, pagerFragments: List<FunctionStorePagerFragment>) : FragmentPagerAdapter(fragmentManager) {

    val fragments = pagerFragments

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Returns the page at position i. A position outside the list throws.
     */
    override fun getItem(i: Int): Fragment {
        return fragments[i]
    }
}
