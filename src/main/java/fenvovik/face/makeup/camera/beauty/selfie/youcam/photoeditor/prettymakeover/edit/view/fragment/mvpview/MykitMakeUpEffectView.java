/*
 * Adds to MyKitEffectView one callback telling the view to show its multi-face button.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview;

public interface MykitMakeUpEffectView extends MyKitEffectView {
    void onShowMultiFaceBtn();
}
