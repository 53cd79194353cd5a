/*
 * Shows a short-lived second-level tip text over the camera, and on inflation records that the
 * camera screen has been entered. showSecondTips hides the filter component and displays the text.
 * It then schedules a runnable on mHandler that hides the text 1.5 seconds later, and onDestroy
 * cancels that pending runnable.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.LinkedList;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.SecondTipsView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;

public class CameraTipsComponent extends BehaviorCameraComponent  implements SecondTipsView {

    @BindView(R.id.tv_tips_second_menu_text)
    TextView mTvSecondTips;
    private LinkedList<String> mAnimationLinkedList;

    private Runnable mShowSecondTipsRunnable = new Runnable() {
        @Override
        public void run() {
            // The null check covers a run after unbind has cleared the field.
            if (mTvSecondTips != null) {
                if (mTvSecondTips.getVisibility() == View.VISIBLE) {
                    mTvSecondTips.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState, Bundle arguments) {

    }

    @Override
    protected void initWidgets() {
        mTvSecondTips.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_camera_tips_layout;
    }

    @Override
    public void onContainerInflated() {
        super.onContainerInflated();
        if (!AppPreferences.isCameraEntered(getContext())) {
            // Written only when the flag is not yet set, so later inflations skip the preference
            // write.
            AppPreferences.setCameraEntered(getContext(), true);
        }
    }

    /**
     * 二级 tips 提示
     */
    @Override
    public void showSecondTips(String name) {
        hideFilterComponent();
        mTvSecondTips.setText(name);
        mTvSecondTips.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the window: calls at 0 ms and 1000 ms hide the
        // tip at 2500 ms, not at 1500 ms.
        mHandler.removeCallbacks(mShowSecondTipsRunnable);
        mHandler.postDelayed(mShowSecondTipsRunnable, 1500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mShowSecondTipsRunnable);
    }
}
