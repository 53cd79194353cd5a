/*
 * Callback the guide fragment calls on skip instead of finishing its activity.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

/**
 * Fragment指引的跳过功能
 */
public interface GuideSkipListener {
    void onSkip();
}
