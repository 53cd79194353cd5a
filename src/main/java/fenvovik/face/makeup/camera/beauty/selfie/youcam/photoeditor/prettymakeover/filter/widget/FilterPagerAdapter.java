/*
 * Pager adapter for filter store pages. The page count is the size of the list given to the
 * constructor, and position n returns the n-th fragment in that list.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterStorePagerFragment;

public class FilterPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private List<FilterStorePagerFragment> fragments;
    public FilterPagerAdapter(FragmentManager fm, List<FilterStorePagerFragment> list) {
        super(fm);
        this.fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
