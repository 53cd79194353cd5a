package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract;

import com.android.component.mvp.fragment.d_2;

public interface SecondTipsView extends d_2 {
    /**
     * Receives the tip text from the caller as a finished string.
     */
    void showSecondTips(String tips);
}
