/*
 * MVP view notified of beauty changes. Whiten, brighten and dark-circle arrive as on/off flags,
 * while smoothing level and skin tone arrive as ints.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview;

import com.android.component.mvp.mvp.view.MvpView;

public interface CameraBeautyView extends MvpView {
    void onWhitenChange(boolean enabled);

    void onSmoothChange(int level);

    void onBrightenChange(boolean enabled);

    void onDarkCircleChange(boolean enabled);

    void onSkinToneChange(int tone);
}
