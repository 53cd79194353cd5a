/*
 * Contract for a fragment view that displays a secondary tip given as text.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract;

import com.android.component.mvp.fragment.FragmentView;

public interface SecondTipsView extends FragmentView {
    void showSecondTips(String tips);
}
