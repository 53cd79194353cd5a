/*
 * Listens for filter group changes on behalf of a FilterStoreCardFragment. On either callback it
 * turns off the card's loading flag and triggers the card's refreshUi().
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment;

import com.lanvaria.library.common.util.Logger;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroup;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback.FilterGroupListener;

class FilterStoreCardDownloadListener implements FilterGroupListener {

    /**
     * Kept for the life of this listener; the callbacks read its storeBean field directly, so that
     * field must be set before any callback fires.
     */
    final FilterStoreCardFragment cardFragment;

    FilterStoreCardDownloadListener(FilterStoreCardFragment cardFragment) {
        this.cardFragment = cardFragment;
    }

    @Override
    public void onGroupAdded(@androidx.annotation.Nullable FilterGroup group) {
        cardFragment.storeBean.showLoading = false;
        cardFragment.refreshUi();
    }

    @Override
    public void onGroupRemoved(@androidx.annotation.Nullable FilterGroup group) {
        // The log line uses the card fragment's tag, not this class's name.
        Logger.verbose("FilterStoreCardFragment", "downloadFilterPackage onCompleted...");
        cardFragment.storeBean.showLoading = false;
        cardFragment.refreshUi();
    }
}
