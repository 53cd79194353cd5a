/*
 * Contract for the flash and timer controls. It reports the current flash mode as a String and
 * updates flash visibility, manual state and tips.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract;

import com.android.component.mvp.fragment.FragmentView;

public interface FlashModeView extends FragmentView {
    String getCurrentFlashMode();

    void setFlashUI();

    void setTimerUI();

    void showMoreTip();

    void updateFlashVisible(String flashMode);

    void updateManual(boolean manual);
}
