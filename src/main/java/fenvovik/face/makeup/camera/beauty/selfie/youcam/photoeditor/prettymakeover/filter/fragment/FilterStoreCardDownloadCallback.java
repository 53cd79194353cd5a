/*
 * Receives filter group callbacks for a FilterStoreCardFragment. On either an added or a removed
 * group, it clears the card's loading flag and asks the card to redraw.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment;

import com.lanvaria.library.common.util.Logger;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroup;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback.FilterGroupListener;

class FilterStoreCardDownloadCallback implements FilterGroupListener {

    /**
     * The card whose storeBean is changed directly; that storeBean must be non-null when a
     * callback arrives.
     */
    final FilterStoreCardFragment cardFragment;

    FilterStoreCardDownloadCallback(FilterStoreCardFragment cardFragment) {
        this.cardFragment = cardFragment;
    }

    @Override
    public void onGroupAdded(@androidx.annotation.Nullable FilterGroup group) {
        // Both callbacks ignore the group argument, so an added group and a removed group end
        // loading in the same way.
        cardFragment.storeBean.showLoading = false;
        cardFragment.refreshUi();
    }

    @Override
    public void onGroupRemoved(@androidx.annotation.Nullable FilterGroup group) {
        Logger.verbose("FilterStoreCardFragment", "downloadFilterPackage onCompleted...");
        cardFragment.storeBean.showLoading = false;
        cardFragment.refreshUi();
    }
}
