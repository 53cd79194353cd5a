/*
 * Forwards an ad load to the save page's showNativeAd, which swaps in a fetched banner; an ad
 * close does nothing. The constructor keeps the activity and a view group.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.view.ViewGroup;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdCallback;

class SaveShareAdCallback implements AdCallback {
    final MakeupSaveAndShareActivity activity;
    final ViewGroup group;

    SaveShareAdCallback(MakeupSaveAndShareActivity activity, ViewGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onAdLoaded(String adId) {
        activity.showNativeAd();
    }

    @Override
    public void onAdClosed() {
    }
}
