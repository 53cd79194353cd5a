/*
 * Ad callback holding a save page reference whose load and close handlers both do nothing, unlike
 * SaveShareAdCallback, which shows the banner on load.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdCallback;

class SaveShareEmptyAdCallback implements AdCallback {
    final MakeupSaveAndShareActivity activity;

    SaveShareEmptyAdCallback(MakeupSaveAndShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(String adId) {
    }

    @Override
    public void onAdClosed() {
    }
}
