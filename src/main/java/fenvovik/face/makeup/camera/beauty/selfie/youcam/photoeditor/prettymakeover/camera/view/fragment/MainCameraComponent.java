/*
 * Drives the main camera screen and its parts: an opening animation, a filter panel, a zoom slider
 * and a settings popup. On top of the views and behaviors it gets from BehaviorCameraComponent, it
 * keeps filter state in a presenter that the binder assigns before onCreate. initData either adds
 * an opening-animation overlay, which startOpenCameraAnimation later plays, or skips straight to
 * doAfterCameraAnimationEnd, which runs the one-time setup. The filter panel is a FilterFragment
 * that is shown and hidden through fragment transactions, and mHandler hides it again after a
 * delay. Choosing a filter updates the presenter, the renderer and a fading name label. Setting
 * changes post an EnabledHolder on EventBus carrying the current render state.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meitu.library.camera.MTCamera;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.FilterView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.FlashModeView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview.MainCameraView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state.EnabledHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.CameraGridLineView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.CameraSettingsPopup;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.CameraConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.CameraOpenAnimView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.CameraOpenRippleView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.MainCameraPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * The class is the view for the presenter, receives filter callbacks and listens to the settings
 * popup. It relies on the base class for mRootView, mActivity, mHandler and the camera behaviors.
 */
public class MainCameraComponent extends BehaviorCameraComponent
        implements MainCameraView, FilterView, CameraSettingsPopup.OnSettingChangedListener {
    /**
     * Grid overlay shown or hidden from the saved preference and the settings popup. Its top
     * margin and grid height also size the zoom container.
     */
    @BindView(R.id.camera_grid_line)
    CameraGridLineView mCameraGridLineView;

    @BindView(R.id.tv_filter_info)
    TextView mTvFilterInfo;

    /**
     * Layout that the filter fragment is added into. It slides up each time the panel is shown.
     */
    private View mFiltersContainer;

    /**
     * Zoom slider. Moves by the user go to the camera, while setCameraZoomer sets it from code.
     */
    @BindView(R.id.camer_zoomer_sb)
    SeekBar mZoomerSb;
    /**
     * Container whose top margin and height follow the grid overlay in setCameraZoomerParams.
     */
    @BindView(R.id.camer_zoomer_rl)
    FrameLayout mZoomerContainer;
    /**
     * The part whose visibility is toggled when zoom is shown or auto-hidden.
     */
    @BindView(R.id.camer_zoomer_ll)
    RelativeLayout mZoomerView;

    @BindView(R.id.camera_skin_level)
    TextView tvSkinLevel;

    /**
     * Fragment manager taken in initData. Every filter-fragment find, add, show and hide goes
     * through it.
     */
    private FragmentManager mFragmentManager;

    /**
     * Opening-animation overlay. It is null when none was created or once startOpenCameraAnimation
     * has taken it, so the animation can start only once.
     */
    private View mOpenCameraView;

    private ViewGroup mParentView;

    /**
     * Set for 300 ms during post-animation setup. hideFilterFragment does nothing while it is
     * true.
     */
    private boolean mIsFilterFragmentAnim = false;

    private boolean mIsFilterFragmentShow = false;

    /**
     * Starts true. It is cleared when the opening animation finishes, or during setup when no
     * animation plays.
     */
    private boolean mIsInCameraAnim = true;

    /**
     * Guards the one-time setup in doAfterCameraAnimationEnd against repeated calls.
     */
    private boolean mHasInit = false;

    /**
     * Ensures the current filter's name is flashed only on the first pass through
     * doAfterCameraAnimationEnd.
     */
    private boolean mIsFirstIn = true;

    /**
     * True when the launching intent carries a non-empty data string. In that case the opening
     * animation is skipped.
     */
    private boolean isFromProtocol = false;

    /**
     * Loaded on first use and reused. Its listener is replaced on every play.
     */
    private Animation mFilterInfoDismissAnim;

    /**
     * Assigned by the presenter binder. It must be set before onCreate and initData, because both
     * call it.
     */
    MainCameraPresenter mPresenter;

    Unbinder unbinder;

    /**
     * Settings popup. Its auto-save and save-original checkboxes are read at capture time.
     */
    private fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.CameraSettingsPopup mCameraSettingPopupWindow;

    private fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterFragment mCameraFilterFragment;

    /**
     * Records whether the filter "more" popup was open when it was last removed, so it can be
     * reopened later.
     */
    private boolean isShowFilterMore = false;
    /**
     * Set when hiding the panel removed the popup. This stops removeFilterMorePopWindow from
     * overwriting isShowFilterMore until the panel is shown again.
     */
    private boolean hasHideFilterMore = false;

    @Override
    protected void initWidgets() {
        showOrHideGridLine(BeautyConfig.isGridLineEnabled(getActivity()));
        mFiltersContainer = mRootView.findViewById(R.id.camera_filter_layout);
        mCameraSettingPopupWindow = new fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.CameraSettingsPopup(getActivity(), this);
    }

    /**
     * Chooses the opening path. A restored state or a deep link skips the animation. When
     * DialogUtil reports less than 1024 free memory, the fixed-frame view is used, and otherwise
     * the ripple view. The Halloween preference only changes the colour and drawable.
     */
    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        mParentView = (ViewGroup) mRootView;
        mFragmentManager = getFragmentManager();
        initFilter();
        if (mActivity.getIntent() != null) {
            isFromProtocol = !TextUtils.isEmpty(mActivity.getIntent().getDataString());
        }
        boolean isHalloween = AppPreferences.getBoolean(mActivity, "activity_halloween");
        // With no overlay added, mOpenCameraView stays null, and doAfterCameraAnimationEnd clears
        // mIsInCameraAnim itself.
        if (savedInstanceState != null || isFromProtocol) {
            doAfterCameraAnimationEnd();
        } else if (DialogUtil.getFreeMemory() < 1024L) {
            if (isHalloween) {
                mOpenCameraView = new CameraOpenAnimView(mActivity, getResources().getColor(R.color.halloween_camera_bg), R.drawable.ic_animaiton_camera_halloween);
            } else {
                mOpenCameraView = new CameraOpenAnimView(mActivity, getResources().getColor(R.color.color_ff813c), R.drawable.ic_animation_camera);
            }
            mParentView.addView(mOpenCameraView);
        } else {
            if (isHalloween) {
                mOpenCameraView = new CameraOpenRippleView(mActivity, getResources().getColor(R.color.halloween_camera_bg), R.drawable.ic_animaiton_camera_halloween);
            } else {
                mOpenCameraView = new CameraOpenRippleView(mActivity, getResources().getColor(R.color.color_ff813c), R.drawable.ic_animation_camera);

            }
            mParentView.addView(mOpenCameraView);
        }


        // Only changes with fromUser set reach the camera. setProgress from setCameraZoomer
        // reports fromUser as false, so it does not feed back.
        mZoomerSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mPVCameraBehavior != null) {
                    mPVCameraBehavior.setZoom(progress);
                    // Dragging to zero starts the 3-second auto-hide, and any other value cancels
                    // it.
                    hideZoomerView(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The presenter's filter state is prepared first. The fragment is then found or created
     * through that same presenter.
     */
    private void initFilter() {
        mPresenter.initFilter();
        initFilterFragment();
    }

    private void initFilterFragment() {
        // Reuses a fragment the manager already holds under its class-name tag. Listeners are
        // attached to the reused or newly created fragment.
        this.mCameraFilterFragment = ((fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterFragment) this.mFragmentManager.findFragmentByTag(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterFragment.class.getName()));
        if (this.mCameraFilterFragment == null) {
            this.mCameraFilterFragment = mPresenter.createFilterFragment();
        }

            this.mCameraFilterFragment.setBeautyEffectChangeListener(new fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterFragment.BeautyFilterChangeListener() {
                @Override
                public void onBeautyValueChanged(int alpha) {
                    // Cancelling the pending auto-hide keeps the panel open while the user adjusts
                    // strength. The label shows the alpha formatted by FilterFragment.
                    mHandler.removeCallbacks(mHideFilterFragment);
                    mPVCameraBehavior.onFilterAlphaChanged(alpha);
                    mTvFilterInfo.setVisibility(View.VISIBLE);
                    mTvFilterInfo.setText(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterFragment.getAlphaTextValue(alpha));
                }

                @Override
                public void onFilterSelected(FilterBean filterBean) {
                    // Null selections are ignored, and the current filter stays unchanged.
                    if (filterBean == null) {
                        return;
                    }
                    // The presenter is updated first, so takePicture and hideFilterFragment later
                    // read the id of this filter.
                    mPresenter.setCurrentFilter(filterBean);
                    doSwitchFilter(filterBean);
                }

                @Override
                public void onFilterStoreClicked() {
                    // Opening the store only fades out the info label.
                    playFilterInfoDismissAnim();
                }
            });
            this.mCameraFilterFragment.setOnPopWindowStateChangeListener(new FilterFragment.PopWindowStateChangeListener() {
                @Override
                public void onPopWindowShown() {

                }

                @Override
                public void onPopWindowDismissed() {
                    // Restores the light bottom bar that changeFullToDark may have set.
                    changeFullToLight();
                }
            });
    }

    /**
     * Applies a chosen filter: it cancels the auto-hide, shows the name, sends index and alpha to
     * the renderer, fades the label and saves the filter id.
     */
    private void doSwitchFilter(FilterBean bean) {
        mHandler.removeCallbacks(mHideFilterFragment);
        mTvFilterInfo.setVisibility(View.VISIBLE);
        mTvFilterInfo.setText(bean.getName());
        // The filter's render index, then its strength.
        mPVCameraBehavior.onFitlerChanged(bean, bean.getIndex(), bean.getAlpha());
        playFilterInfoDismissAnim();
        BeautyConfig.setFilterId(getActivity(), bean.getFilterId());

        // An EnabledHolder is posted only when the fragment's original-image button visibility
        // differs from the renderer's state, which avoids redundant events.
        boolean isOpenRender = mPVCameraBehavior.isCameraOpenRender();
        if (mCameraFilterFragment.isBtnOriVisbile() != isOpenRender) {
            EventBus.getDefault().post(new EnabledHolder(isOpenRender));
        }
    }

    /**
     * The listener is reattached on each play. When the fade ends, dismissFilterInfoText clears
     * the animation and hides the label.
     */
    private void playFilterInfoDismissAnim() {
        if (mFilterInfoDismissAnim == null) {
            mFilterInfoDismissAnim = AnimationUtils.loadAnimation(mActivity, R.anim.alpha_filter_name_out);
        }
        mFilterInfoDismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissFilterInfoText();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mTvFilterInfo.startAnimation(mFilterInfoDismissAnim);
    }

    /**
     * A fresh animator is inflated for each call, so overlapping calls each run their own scale
     * animation.
     */
    private void animButton(View view) {
        Animator animator = AnimatorInflater.loadAnimator(mActivity,
                R.animator.scale_camera_filter_button);
        animator.setTarget(view);
        animator.start();
    }

    /**
     * Runs from both onContainerInflated and setup. Whichever comes second animates the filter
     * button, because both mIvFilter and mHasInit are required.
     */
    private void checkAnimButton() {
        if (mIvFilter != null && mHasInit) {
            animButton(mIvFilter);
        }
    }

    /**
     * Reached when the opening animation ends, or directly from initData for restored or deep-link
     * launches.
     */
    private void doAfterCameraAnimationEnd() {
        if (!mHasInit) {
            mHasInit = true;
            CameraConfig.setHasInitCameraData(mActivity, true);

            // Posted to the handler, so this runs after the current message rather than inside
            // initData or the animation callback.
            mHandler.post(()->{
                mIsFilterFragmentAnim = true;
                checkAnimButton();
                hideMagicComponent();
                changeFullToDark();
                // The deep-link and restored paths play no open animation, so no animation listener
                // will clear this flag. It has to be cleared here.
                if (isFromProtocol || mOpenCameraView == null) {
                    mIsInCameraAnim = false;
                }

                // Unless the presenter reports a selfie filter link, the panel auto-hides after
                // 1500 ms. That is past the 300 ms window below, so hideFilterFragment is not
                // blocked by mIsFilterFragmentAnim.
                if (!mPresenter.isSelfieFilterLink()) {
                    mHandler.postDelayed(mHideFilterFragment, 1500);
                }
                mHandler.postDelayed(()->mIsFilterFragmentAnim = false, 300);
            });
            // Flash tip appears only when a FlashModeView behavior is present.
            FlashModeView flashModeView = findBehavior(FlashModeView.class);
            if (flashModeView != null) {
                flashModeView.showMoreTip();
            }
        }

        if (mIsFirstIn) {
            mIsFirstIn = false;
            // Flashes the presenter's current filter name once. The same fade as a filter switch
            // then hides it.
            mTvFilterInfo.setText(mPresenter.getCurrentFilter().getName());
            mTvFilterInfo.setVisibility(View.VISIBLE);
            playFilterInfoDismissAnim();
        }
    }


    /**
     * A single instance is needed so that removeCallbacks can cancel what was posted earlier.
     */
    private Runnable mHideFilterFragment = () -> hideFilterFragment();

    private class HideZoomerRunnable implements Runnable {

        @Override
        public void run() {
            // Posted with a delay of up to 3 seconds, so it checks that the fragment is still
            // added before touching the view.
            if (MainCameraComponent.this.isAdded() && mZoomerView != null) {
                mZoomerView.setVisibility(View.GONE);
            }
        }
    }

    private HideZoomerRunnable mHideZoomerRunnable = new HideZoomerRunnable();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_camera_main_layout;
    }

    @Override
    public void onContainerInflated() {
        super.onContainerInflated();
        // Retries the button animation in case setup finished before the container existed.
        checkAnimButton();
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on mPresenter having been assigned by the binder before this runs.
        mPresenter.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the inflated root. The Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public boolean onBackPressed() {
        // Closes the filter panel first. Only when it was not visible does it try the magic
        // component. Returning true consumes the back press.
        return hideFilterMaybe() || hideMagicComponent();
    }

    private void dismissFilterInfoText() {
        mTvFilterInfo.clearAnimation();
        mTvFilterInfo.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mPresenter.onDestroy();
        mHandler.removeCallbacks(mHideFilterFragment);
        // Drops every pending runnable and message, including delayed hides and the setup lambdas,
        // so none run after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void takePicture() {
        // Passes the popup's save options and the presenter's current filter id with the capture.
        mPVCameraBehavior.onTakePicture(
                mCameraSettingPopupWindow.isAutoSaveChecked(),
                mCameraSettingPopupWindow.isSaveOriginalChecked(),
                mPresenter.getCurrentFilterId());
    }


    @Override
    public void handleFlingTouchEvent(MotionEvent e1, MotionEvent e2) {
        // Guards a null first event. The presenter gets the end event and the start x position.
        if (mPresenter != null && e1 != null) {
            mPresenter.handleSwipe(e2, e1.getX());
        }
    }

    @Override
    public boolean isTakingPicture() {
        return mCameraBottomBehavior.isTakingPicture();
    }

    @Override
    public boolean isInCameraAnim() {
        return mIsInCameraAnim;
    }

    @Override
    public void startOpenCameraAnimation() {
        /*
         * 涟漪效果
         */
        if (mOpenCameraView instanceof CameraOpenRippleView) {
            CameraOpenRippleView openCameraView = ((CameraOpenRippleView) mOpenCameraView);
            // Clearing the field before starting stops a repeat call from starting the animation
            // again.
            mOpenCameraView = null;
            int cameraSelectUiSize = mIvTakePicture.getMeasuredHeight();
            openCameraView.setRadius(cameraSelectUiSize / 2);
            openCameraView.setPaddingBottom((mRlBottom.getLayoutParams().height - cameraSelectUiSize) / 2);
            openCameraView.setOnAnimListener(() -> {
                mParentView.removeView(openCameraView);
                doAfterCameraAnimationEnd();
                // Cleared after setup is queued. The posted setup task runs later and reads this
                // flag as false.
                mIsInCameraAnim = false;
            });
            openCameraView.start();
        }
        /*
         * 定格式
         */
        else if (mOpenCameraView instanceof CameraOpenAnimView) {
            CameraOpenAnimView animView = ((CameraOpenAnimView) mOpenCameraView);
            mOpenCameraView = null;
            animView.setOnAnimListener(() -> {
                mParentView.removeView(animView);
                doAfterCameraAnimationEnd();
                mIsInCameraAnim = false;
            });
            animView.start();
        }
    }


    @Override
    public void showFilterFragment() {
        mHandler.removeCallbacks(mHideFilterFragment);
        mIsFilterFragmentShow = true;

        if (mPVCameraBehavior != null) {
            mCameraFilterFragment.setShowBtnOri(mPVCameraBehavior.isCameraOpenRender());
        }

        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.up_300);
        mFiltersContainer.startAnimation(animation);

        if (mCameraFilterFragment.isAdded()) {
            mFragmentManager.beginTransaction().show(mCameraFilterFragment).commit();
            mCameraFilterFragment.setShowMorePop(true);
            // Reopens the "more" popup only if it was open when the panel was last hidden. It then
            // clears the hidden flag.
            if (isShowFilterMore) {
                hasHideFilterMore = false;
                this.mCameraFilterFragment.showFilterMorePopWindow();
            }
        } else {
            mFragmentManager.beginTransaction().add(R.id.camera_filter_layout, mCameraFilterFragment, fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterFragment.class.getName()).commit();
        }
    }

    @Override
    public void removeFilterMorePopWindow() {
        // Skipped after hideFilterFragment has already removed the popup, so the state recorded
        // there is not replaced by false.
        if (mCameraFilterFragment != null && mCameraFilterFragment.isAdded() && !hasHideFilterMore) {
            isShowFilterMore = mCameraFilterFragment.removeFilterMorePopWindow();
        }
    }

    @Override
    public void showFilterMorePopWindow() {
        if (mCameraFilterFragment != null && mCameraFilterFragment.isAdded()) {
            mCameraFilterFragment.setShowMorePop(true);
            if (isShowFilterMore && !hasHideFilterMore) {
                this.mCameraFilterFragment.showFilterMorePopWindow();
            }
        }
    }

    @Override
    public boolean isFilterFragmentAnim() {
        return this.mIsFilterFragmentAnim;
    }

    @Override
    public boolean isFilterFragmentShow() {
        return this.mIsFilterFragmentShow;
    }

    @Override
    public void hideFilterFragment() {
        // Does nothing during the 300 ms setup window or while the fragment exists but is not
        // visible.
        if (mIsFilterFragmentAnim || (mCameraFilterFragment != null && !mCameraFilterFragment.isVisible())) {
            return;
        }

        if (mCameraFilterFragment != null && !mCameraFilterFragment.isHidden()) {
            changeFullToLight();
            mIsFilterFragmentShow = false;
            mFragmentManager.beginTransaction().hide(mCameraFilterFragment).commit();
            // Reverts any previewed selection in the panel to the filter the presenter holds.
            mCameraFilterFragment.changeSelectFilter(mPresenter.getCurrentFilterId());
            // Remembers whether the popup was up, so showFilterFragment can bring it back.
            isShowFilterMore = mCameraFilterFragment.removeFilterMorePopWindow();
            hasHideFilterMore = true;
        }
        mHandler.removeCallbacks(mHideFilterFragment);
    }

    @Override
    public boolean hideFilterMaybe() {
        // Reports true only when a visible panel was hidden, which lets onBackPressed consume the
        // press.
        if (mCameraFilterFragment != null && mCameraFilterFragment.isVisible()) {
            hideFilterFragment();
            return true;
        }
        return false;
    }

    private void changeFullToDark() {
        // Only when the current photo ratio equals MTCamera.d_2.a does the bottom bar switch.
        // Other ratios leave it as it is.
        if (mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.a) {
            mCameraBottomBehavior.changeToDark();
        }
    }

    private void changeFullToLight() {
        if (mCameraBottomBehavior.getCurrentPhotoRatio() == MTCamera.d_2.a) {
            mCameraBottomBehavior.changeToLight();
        }
    }

    @Override
    public void setCameraZoomer(float progress, float total) {
        if (mZoomerSb != null) {
            mZoomerView.setVisibility(View.VISIBLE);
            if (total > 1) {
                mZoomerSb.setMax((int) total);
            }
            mZoomerSb.setProgress((int) progress);
            hideZoomerView(progress);
        }
    }

    @Override
    public void hideCameraZoomer() {
        if (mZoomerView != null) {
            // Clears only the pending zoomer auto-hide.
            mHandler.removeCallbacks(mHideZoomerRunnable);
            mZoomerView.setVisibility(View.GONE);
        }
    }

    @Override
    public FilterBean getCurrentFlterBean() {
        return mPresenter.getCurrentFilter();
    }

    @Override
    public void toNormal() {
        hideFilterFragment();
        hideMagicComponent();
        mCameraBottomBehavior.changePhotoRatioUI();
    }

    private void setCameraZoomerParams() {
        if (mZoomerContainer == null) return;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mZoomerContainer.getLayoutParams();
        // Aligns the zoom container with the grid area, so the slider spans exactly the grid's
        // height.
        params.topMargin = mCameraGridLineView.getMarginTop();
        params.height = mCameraGridLineView.getGridHeight();
        mZoomerContainer.setLayoutParams(params);
    }

    /**
     * Any non-zero zoom cancels the pending hide, so the zoomer stays visible while the user is
     * zoomed in.
     */
    private void hideZoomerView(float progress) {
        // 隐藏Zoomer view
        mHandler.removeCallbacks(mHideZoomerRunnable);
        if (progress == 0) {
            mHandler.postDelayed(mHideZoomerRunnable, 3000);
        }
    }

    /**************************************Camera Setting Component *****************************/
    @Override
    public void showOrHideCameraSettingWindow() {
        if (mCameraSettingPopupWindow.isShowing()) {
            mCameraSettingPopupWindow.dismiss();
        } else {
            // Anchors the popup near the top bar's right edge, inset by its own width plus a fixed
            // offset, just below the bar. update() then runs in both branches.
            mCameraSettingPopupWindow.showAtLocation(mRlTop, Gravity.TOP | Gravity.LEFT,
                    mRlTop.getWidth() - (mCameraSettingPopupWindow.getPopupWidth() + com.meitu.library.d.g.a_2.b(16.0f)),
                    mRlTop.getHeight() + com.meitu.library.d.g.a_2.b(2.0f));
        }
        mCameraSettingPopupWindow.update();
    }

    @Override
    public void showOrHideGridLine(boolean isOpenGridLine) {
        if (mCameraGridLineView != null) {
            if (isOpenGridLine) {
                mCameraGridLineView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the overlay's layout space, so its margins and size stay usable
                // by setCameraZoomerParams.
                mCameraGridLineView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onGlidLineChanged(boolean isOpenGridLine, String message) {
        if (mCameraTipsBehavior != null) {
            // The tip shows only when the tips behavior exists, but the grid visibility changes
            // regardless.
            mCameraTipsBehavior.showSecondTips(message);
        }
        showOrHideGridLine(isOpenGridLine);
    }

    @Override
    public void onDarckCornerChanged(boolean isOpenDarckCorner, String message) {
        if (mCameraTipsBehavior != null) {
            mCameraTipsBehavior.showSecondTips(message);
        }

        // Tells the renderer first and refreshes the ratio UI. The render state is then posted
        // every time, not only when it differs.
        mPVCameraBehavior.onDarkCornerEnabledChanged(isOpenDarckCorner);
        mCameraBottomBehavior.changePhotoRatioUI();

        boolean isOpenRender = mPVCameraBehavior.isCameraOpenRender();
        EventBus.getDefault().post(new EnabledHolder(isOpenRender));
    }

    @Override
    public void setGridLineMargin(final int top, final int bottom) {
        // Posted to the UI thread, so callers on other threads can set the margins. The null check
        // runs there.
        ThreadHelper.runOnUiThread(() -> {
            if (mCameraGridLineView != null) {
                mCameraGridLineView.setMargin(top, bottom);
                mCameraGridLineView.postInvalidate();
                setCameraZoomerParams();
            }
        });
    }

    @Override
    public void onBlurChanged(boolean isOpenBlur, String message) {
        if (mCameraTipsBehavior != null) {
            mCameraTipsBehavior.showSecondTips(message);
        }
        // Like the dark-corner toggle, it unconditionally broadcasts the render state after
        // updating the renderer.
        mPVCameraBehavior.onFocusBlurEnabledChanged(isOpenBlur);
        boolean isOpenRender = mPVCameraBehavior.isCameraOpenRender();
        EventBus.getDefault().post(new EnabledHolder(isOpenRender));
    }

    @Override
    public void changeFilter(int id, FilterBean bean, boolean isValid) {
        // Only the id is used, and the panel selection changes only once the fragment is added.
        if (mCameraFilterFragment != null && mCameraFilterFragment.isAdded()) {
            mCameraFilterFragment.changeSelectFilter(id);
        }
    }

    @Override
    public boolean isFilterLocked() {
        if (mCameraFilterFragment != null) {
            // Only reports the lock. isFilterSaveIntercepted also opens the purchase dialog.
            return mCameraFilterFragment.isSaveIntercepted(mPresenter.getCurrentFilter());
        }
        return false;
    }

    @Override
    public boolean isFilterSaveIntercepted() {
        if (mCameraFilterFragment != null && mCameraFilterFragment.isSaveIntercepted(mPresenter.getCurrentFilter())) {
            // Shows the purchase dialog, and the true result tells the caller to stop the save.
            mCameraFilterFragment.showPurchaseDialog(false);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the filter fragment, which was added through this
        // component's fragment manager.
        if (mCameraFilterFragment != null) {
            mCameraFilterFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
