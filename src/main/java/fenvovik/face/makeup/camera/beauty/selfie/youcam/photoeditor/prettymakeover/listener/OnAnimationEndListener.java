package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.listener;

/**
 * Told when an enter or exit animation has finished.
 */
public interface OnAnimationEndListener {
    void onAnimationEnd();
}
