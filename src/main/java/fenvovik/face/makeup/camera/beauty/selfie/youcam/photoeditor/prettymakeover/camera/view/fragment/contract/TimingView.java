package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract;

import com.android.component.mvp.fragment.d_2;

public interface TimingView extends d_2 {
    void clearTiming();

    boolean isStartTiming();

    /**
     * The delay is given in seconds.
     */
    void startTimingTakingPicture(int seconds);
}
