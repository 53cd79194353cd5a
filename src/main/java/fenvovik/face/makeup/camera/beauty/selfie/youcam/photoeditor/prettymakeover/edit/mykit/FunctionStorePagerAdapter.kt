/*
 * Supplies a fixed list of FunctionStorePagerFragment pages to a FragmentPagerAdapter, one page
 * per entry in list order.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FunctionStorePagerAdapter(fragmentManager: FragmentManager, pagerFragments: List<FunctionStorePagerFragment>) : FragmentPagerAdapter(fragmentManager) {

    val fragments = pagerFragments

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(i: Int): Fragment {
        // Position indexes the list directly, so it must stay below getCount().
        return fragments[i]
    }
}
