/*
 * Holds two no-op ad event hooks taking a string, for subclasses to override.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.ads;

public class UnityAdsListener {
    public void onUnityAdsReady(String s) {
    }

    public void onUnityAdsStart(String s) {

    }
}
