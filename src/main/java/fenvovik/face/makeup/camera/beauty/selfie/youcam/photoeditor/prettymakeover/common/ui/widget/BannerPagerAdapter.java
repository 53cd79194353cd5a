/*
 * Supplies banner fragments to a ViewPager as an endless list. More than one advert gives 1000000
 * pages, and each page maps to advert position % size. A placeholder advert fills an empty list,
 * so there is always at least one. getItemPosition returns POSITION_NONE, which makes the pager
 * recreate its fragments on notifyDataSetChanged.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdvertBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.BannerFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public class BannerPagerAdapter extends FragmentStatePagerAdapter {
    private List<AdvertBean> adverts = new ArrayList<>();

    public BannerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The placeholder has material id -1 and a redirect picked by PurchaseUtilsKt.isAllFree(). It
     * keeps adverts non-empty, so the modulo in getItem and getStartPosition never divides by
     * zero.
     */
    private void ensureDefaultAdvert() {
        if(adverts.isEmpty()) {
            AdvertBean defaultAdvert = new AdvertBean();
            defaultAdvert.setMaterialId(-1);
            if (!PurchaseUtilsKt.isAllFree()) {
                defaultAdvert.setRedirectUrl("airbrush://membership");
            } else {
                defaultAdvert.setRedirectUrl("airbrush://album_page");
            }
            adverts.add(defaultAdvert);
        }
    }

    /**
     * Copies the caller's entries into this adapter's own list, so later changes to the caller's
     * list do not reach the pager until this is called again.
     */
    public void setAdverts(List<AdvertBean> adverts) {
        this.adverts.clear();
        if (adverts != null) {
            this.adverts.addAll(adverts);
        }
        ensureDefaultAdvert();
    }

    //  重写 getCount 方法，让其个数变为无限轮播
    @Override
    public int getCount() {
        return adverts.size() == 1 ? 1 : 1000000;
    }

    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle)super.saveState();
        if (bundle != null) {
            // Never maintain any states from the base class, just null it out
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }

    @Override
    public Fragment getItem(int position) {
        int realPosition = position % adverts.size();
        AdvertBean bean = adverts.get(realPosition);
        return BannerFragment.newInstance(bean, realPosition);
    }

    /**
     * Starts near the middle, on a page that maps to advert 0, so the user can swipe either way.
     * Example: 3 adverts give 500000 - 500000 % 3 = 499998, and 499998 % 3 = 0. With one advert
     * the count is 1 and the start is 0.
     */
    public int getStartPosition() {
        if (getCount() > this.adverts.size()) {
            int position = getCount() / 2;
            return position - position % this.adverts.size();
        }

        return 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
