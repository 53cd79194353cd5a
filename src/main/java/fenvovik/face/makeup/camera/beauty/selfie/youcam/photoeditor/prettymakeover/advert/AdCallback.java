package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert;

/**
 * Events of one ad request. Each listener takes the ones it needs: loaded (with or without the
 * ad's id), failed with a message, closed.
 */
public interface AdCallback {
    default void onAdLoaded() {
    }

    default void onAdLoaded(String adId) {
    }

    default void onAdFailed(String errorMsg) {
    }

    default void onAdClosed() {
    }
}
