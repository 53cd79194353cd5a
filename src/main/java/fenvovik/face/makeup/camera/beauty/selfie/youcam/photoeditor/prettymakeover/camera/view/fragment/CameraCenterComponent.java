/*
 * Shows a countdown image before a photo and then triggers the shot. Timing requests go to the
 * presenter held in mPresenter, which the presenter binder creates and attaches. The view binding
 * fills in the countdown image view, and initWidgets loads the hint animation. showTimeView draws
 * each remaining count, while endTimeView and onPause stop the animation and hide the image.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview.CameraCenterView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.TimingView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.CameraCenterPresenter;

public class CameraCenterComponent extends BehaviorCameraComponent implements CameraCenterView, TimingView {

    /**
     * Set by the presenter binder, not here, so every method that delegates to it needs that
     * binding done first.
     */
    CameraCenterPresenter mPresenter;
    @BindView(R.id.iv_timing_text)
    ImageView mIvTimingText;
    private Animation mTimingHint;

    @Override
    public void clearTiming() {
        mPresenter.stopTiming();
    }

    @Override
    public void endTimeView() {
        //停止计时动画
        mIvTimingText.clearAnimation();
        mIvTimingText.setVisibility(View.GONE);
        // The countdown is hidden first, and only then is the bottom behavior asked to take the
        // picture.
        mCameraBottomBehavior.takePicture();
    }

    @Override
    protected void initData(Bundle savedInstanceState, Bundle arguments) {

    }

    @Override
    protected void initWidgets() {
        // Loaded once and reused on every countdown tick; showTimeView passes it to
        // startAnimation, so this must run before the first tick.
        mTimingHint = AnimationUtils.loadAnimation(mActivity, R.anim.timing_hint);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_camera_center_layout;
    }

    @Override
    public boolean isStartTiming() {
        return mPresenter.isTiming();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
        mIvTimingText.clearAnimation();
        mIvTimingText.setVisibility(View.GONE);
    }

    @Override
    public void showTimeView(int leftTime) {
        // Skips the update when the fragment is not added or when unbind has already cleared the
        // view field.
        if (isAdded() && mIvTimingText != null) {
            if (mIvTimingText.getVisibility() != View.VISIBLE) {
                mIvTimingText.setVisibility(View.VISIBLE);
            }
            // Counts 1 to 5 each pick a matching image, e.g. leftTime 3 shows icon_timing_text_3;
            // any other value keeps the previous image but still replays the animation below.
            switch (leftTime) {
                case 1:
                    mIvTimingText.setImageResource(R.drawable.icon_timing_text_1);
                    break;
                case 2:
                    mIvTimingText.setImageResource(R.drawable.icon_timing_text_2);
                    break;
                case 3:
                    mIvTimingText.setImageResource(R.drawable.icon_timing_text_3);
                    break;
                case 4:
                    mIvTimingText.setImageResource(R.drawable.icon_timing_text_4);
                    break;
                case 5:
                    mIvTimingText.setImageResource(R.drawable.icon_timing_text_5);
                    break;
            }
            // Clearing first restarts the reused animation from its beginning on each tick instead
            // of leaving an earlier run in place.
            mIvTimingText.clearAnimation();
            mIvTimingText.startAnimation(mTimingHint);
        }
    }

    @Override
    public void startTimingTakingPicture(int time) {
        mPresenter.startTiming(time);
    }
}
