/*
 * Self-timer contract: start a capture countdown in seconds, check whether it is running, or clear
 * it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract;

import com.android.component.mvp.fragment.FragmentView;

public interface TimingView extends FragmentView {
    void clearTiming();

    boolean isStartTiming();

    void startTimingTakingPicture(int seconds);
}
