/*
 * Lets the user reshape facial features in a photo, one feature at a time, with a signed seek bar.
 * Five tabs (face, eye, nose, eyebrow, lip) each show a panel of sub-feature buttons, and each
 * button stands for an integer sculpt type. A user drag sends the type and progress to
 * SculptPresenter. Picking a type reads that type's stored progress back from the presenter onto
 * the bar. The presenter calls back through listener to report no face or several faces, to show
 * the first-run guide and to hand over the saved bitmap that finishes the edit. The purchase-lock
 * checks and the saving of the last tab index hang off ok().
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.content.DialogInterface;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDot;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.ViewUtils;
import com.lanvaria.library.common.util.Logger;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.d.g.a_2;

import java.util.ArrayList;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.PurchaseBannerData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupFaceData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.widget.MultipleFaceSelectLayout;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.PurchaseBaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.NoFaceDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.seekbar.TwoDirSeekBar;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.SculptPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockContract;

/**
 * The fragment is its own listener for every tab and sub-feature click, for the seek bar, and for
 * touches on the comparison button; all three interfaces are wired in initWidgets.
 */
public class SculptFragment extends PurchaseBaseEditFragment implements View.OnClickListener, View.OnTouchListener, TwoDirSeekBar.OnProgressChangedListener {
    /**
     * The five top tabs. Only updateSculptTabStatus changes their selected state, and it leaves
     * exactly one of them selected.
     */
    private RelativeLayout mFaceButton;
    private RelativeLayout mEyeButton;
    private RelativeLayout mNoseButton;
    private RelativeLayout mEyebrowButton;
    private RelativeLayout mLipButton;
    private HorizontalScrollView bottomScroller;
    private ImageView mRedDotLip,mRedDotEyebrow;
    private TextView mProgressPercent;
    /**
     * Sub-feature buttons. Each click path first deselects all of them through clearScupltStatus
     * and then selects one, so at most one is selected at a time.
     */
    private LinearLayout mFaceChinButton;
    private LinearLayout mFaceWidthButton;
    private LinearLayout mEyeSizeButton;
    private LinearLayout mEyeStretchButton;
    private LinearLayout mEyeDistanceButton;
    private LinearLayout mEyeAngleButton;
    private LinearLayout mNoseSizeButton;
    private LinearLayout mNoseHeightButton;
    private LinearLayout mNoseWidthButton;
    private LinearLayout mNoseBridgeButton;
    private LinearLayout mNoseTipButton;
    private LinearLayout mEyebrowThicknessButton;
    private LinearLayout mEyebrowPositionButton;
    private LinearLayout mEyebrowDistanceButton;
    private LinearLayout mEyebrowTileButton;
    private LinearLayout mEyebrowShapeButton;
    private LinearLayout mLipSizeButton;
    private LinearLayout mLipPositionButton;
    private LinearLayout mLipUpper;
    private LinearLayout mLipLower;
    /**
     * One panel per tab. updateSculptTabStatus makes the matching one VISIBLE and the other four
     * INVISIBLE.
     */
    private PercentRelativeLayout mSculptFaceLayout;
    private PercentRelativeLayout mSculptEyeLayout;
    private PercentRelativeLayout mSculptNostLayout;
    private PercentRelativeLayout mSculptEyebrowLayout;
    private PercentRelativeLayout mSculptLipLayout;

    /**
     * Container that hosts the face selector. mMultipleFaceSelectLayout holds the most recently
     * built selector and stays null until showMultipleFace first runs.
     */
    private RelativeLayout mMultipleFaceLayout;
    private MultipleFaceSelectLayout mMultipleFaceSelectLayout;

    /**
     * Made VISIBLE by onMultipleFaces so the user can reopen the face selector later.
     */
    private View mMultipleFaceBtn;
    /**
     * Made VISIBLE on the first user drag of the seek bar. Pressing and holding it shows the
     * unedited image (see onTouch).
     */
    private View mOriBtn;
    private TwoDirSeekBar mSeekBar;
    private SculptPresenter mSculptPresenter;
    /**
     * Sculpt type the seek bar edits right now. It is passed to setSculptProgress on every user
     * drag and used again after a face is selected.
     */
    private int mCurrentSculptType;
    /**
     * Tab index from 1 (face) to 5 (lip), matching the pairs in onClick. It is written to
     * AppPreferences in ok() and replaced during initStatus.
     */
    private int mCurrentSculptTab = 2;//退出时保存标签位置

    /**
     * Deselects all twenty sub-feature buttons across every panel but leaves the five tab buttons
     * alone; callers select the new button right after.
     */
    private void clearScupltStatus() {
        mFaceChinButton.setSelected(false);
        mFaceWidthButton.setSelected(false);
        mEyeSizeButton.setSelected(false);
        mEyeStretchButton.setSelected(false);
        mEyeDistanceButton.setSelected(false);
        mEyeAngleButton.setSelected(false);
        mNoseSizeButton.setSelected(false);
        mNoseHeightButton.setSelected(false);
        mNoseWidthButton.setSelected(false);
        mNoseBridgeButton.setSelected(false);
        mNoseTipButton.setSelected(false);
        mEyebrowThicknessButton.setSelected(false);
        mEyebrowPositionButton.setSelected(false);
        mEyebrowDistanceButton.setSelected(false);
        mEyebrowTileButton.setSelected(false);
        mEyebrowShapeButton.setSelected(false);
        mLipSizeButton.setSelected(false);
        mLipPositionButton.setSelected(false);
        mLipUpper.setSelected(false);
        mLipLower.setSelected(false);
    }

    @Override
    public void onStartTrackingTouch() {
    }

    @Override
    public void onProgressChanged(boolean isUser, int progress, float progressPercent) {
        // Calls with isUser false change nothing, so only a user drag writes progress to the
        // presenter for mCurrentSculptType.
        if (isUser) {
            mOriBtn.setVisibility(View.VISIBLE);
            mSculptPresenter.setSculptProgress(mCurrentSculptType, progress);
            statisticsProcessed();
            ViewUtils.setVisible(true, mProgressPercent);
            // A sign is added only for positive values: 35 shows "+35", -12 shows "-12" and 0
            // shows "0".
            mProgressPercent.setText((progress > 0 ? "+" : "") + progress);
        }
    }

    @Override
    public void getProgressOnActionUp(int progress, float progressPercent) {
        // On finger release the hint animation plays and the progress text is scheduled to hide.
        showPremiumFeatureHintAnimator();
        playProgressPercentTextDismissAnim();
    }

    @Override
    public void getProgressOnFinally(int progress, float progressPercent) {
    }

    private void playProgressPercentTextDismissAnim() {
        // Runs on the base class's mHandler after 300 ms, so the value stays on screen briefly
        // after release.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setVisible(false, mProgressPercent);
            }
        }, 300);
    }

    /**
     * clear all the animations and remove the text
     */
    private void dismissAndClearAnim() {
        // Stops any running animation on the label before hiding it, so nothing brings the text
        // back after the view is torn down.
        mProgressPercent.clearAnimation();
        ViewUtils.setVisible(false, mProgressPercent);
    }

    @Override
    public void onProgressDisableTouch() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissAndClearAnim();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_sculpt_layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN shows the original image, and ACTION_UP or ACTION_CANCEL switches back;
        // other actions such as MOVE are ignored. Returning true consumes the gesture, so the
        // later UP or CANCEL events are delivered here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                mSculptPresenter.showOriginal(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                mSculptPresenter.showOriginal(false);
                break;
        }
        return true;
    }

    @Override
    protected void initData(Bundle savedInstance, Bundle initParam) {
        super.initData(savedInstance, initParam);
        // The listener field is set by its initializer when the fragment is constructed, so it is
        // non-null when handed to the presenter here.
        mSculptPresenter = new SculptPresenter(mGLSurfaceView, mEditController.getNativeBitmap(), listener);
        // initStatus reads progress through mSculptPresenter, so it must follow the construction
        // on the line above. It also needs the views from initMembers.
        initStatus();
        // The surface's current width and height go to the presenter before its init call.
        mSculptPresenter.setViewSize(mGLSurfaceView.getWidth(), mGLSurfaceView.getHeight());
        mSculptPresenter.init(getContext());
    }

    @Override
    protected void initMembers() {
        super.initMembers();
        int themeColor = mActivity.getResources().getColor(R.color.color_edit_bg);
        int red = Color.red(themeColor);
        int green = Color.green(themeColor);
        int blue = Color.blue(themeColor);
        mFaceButton = (RelativeLayout) mRootView.findViewById(R.id.btn_face);
        mEyeButton = (RelativeLayout) mRootView.findViewById(R.id.btn_eye);
        mNoseButton = (RelativeLayout) mRootView.findViewById(R.id.btn_nose);
        mEyebrowButton = (RelativeLayout) mRootView.findViewById(R.id.btn_eyebrow);
        mLipButton = (RelativeLayout) mRootView.findViewById(R.id.btn_lip);
        mSeekBar = (TwoDirSeekBar) mRootView.findViewById(R.id.sb_scale);
        mProgressPercent = (TextView) mRootView.findViewById(R.id.tv_progress_percent);
        mSculptFaceLayout = (PercentRelativeLayout) mRootView.findViewById(R.id.scuplt_face_layout);
        mSculptEyeLayout = (PercentRelativeLayout) mRootView.findViewById(R.id.scuplt_eye_layout);
        mSculptNostLayout = (PercentRelativeLayout) mRootView.findViewById(R.id.scuplt_nose_layout);
        mSculptEyebrowLayout = (PercentRelativeLayout) mRootView.findViewById(R.id.scuplt_eyebrow_layout);
        mSculptLipLayout = (PercentRelativeLayout) mRootView.findViewById(R.id.scuplt_lip_layout);
        mFaceChinButton = (LinearLayout) mRootView.findViewById(R.id.scuplt_face_chin);
        mFaceWidthButton = (LinearLayout) mRootView.findViewById(R.id.scuplt_face_width);
        mEyeSizeButton = (LinearLayout) mRootView.findViewById(R.id.scuplt_eye_size);
        mEyeStretchButton = (LinearLayout) mRootView.findViewById(R.id.scuplt_eye_stretch);
        mEyeDistanceButton = (LinearLayout) mRootView.findViewById(R.id.scuplt_eye_distance);
        mEyeAngleButton = (LinearLayout) mRootView.findViewById(R.id.sculpt_eye_angle);
        mNoseSizeButton = (LinearLayout) mRootView.findViewById(R.id.scuplt_nose_size);
        mNoseHeightButton = (LinearLayout) mRootView.findViewById(R.id.scuplt_nose_height);
        mNoseWidthButton = (LinearLayout) mRootView.findViewById(R.id.scuplt_nose_width);
        mNoseBridgeButton = (LinearLayout) mRootView.findViewById(R.id.scuplt_nose_bridge);
        mNoseTipButton = (LinearLayout) mRootView.findViewById(R.id.scuplt_nose_tip);
        mEyebrowThicknessButton = (LinearLayout) mRootView.findViewById(R.id.scuplt_eyebrow_thickness);
        mEyebrowPositionButton = (LinearLayout) mRootView.findViewById(R.id.scuplt_eyebrow_position);
        mEyebrowDistanceButton = (LinearLayout) mRootView.findViewById(R.id.scuplt_eyebrow_distance);
        mEyebrowTileButton = (LinearLayout) mRootView.findViewById(R.id.scuplt_eyebrow_tile);
        mEyebrowShapeButton = (LinearLayout) mRootView.findViewById(R.id.scuplt_eyebrow_shape);
        mLipSizeButton = (LinearLayout) mRootView.findViewById(R.id.scuplt_lip_size);
        mLipPositionButton = (LinearLayout) mRootView.findViewById(R.id.scuplt_lip_position);
        mLipUpper = (LinearLayout) mRootView.findViewById(R.id.scuplt_lip_upper);
        mLipLower = (LinearLayout) mRootView.findViewById(R.id.scuplt_lip_lower);
        mRedDotLip=(ImageView)mRootView.findViewById(R.id.iv_red_dot_lip);
        mRedDotEyebrow=(ImageView)mRootView.findViewById(R.id.iv_red_dot_eyebrow);
        // The eyebrow dot shows only while RedDot.DotBeauty.Sculpt.Eyebrow is registered. removeRedDotEyebrow
        // hides the view and removes the registration.
        ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.DotBeauty.Sculpt.Eyebrow.class),mRedDotEyebrow);

        bottomScroller = (HorizontalScrollView) mRootView.findViewById(R.id.scroll_menu);
        mMultipleFaceLayout = (RelativeLayout) mRootView.findViewById(R.id.show_multiple_face_layout);
        mMultipleFaceBtn = mRootView.findViewById(R.id.iv_mutl_face);
        mOriBtn = mRootView.findViewById(R.id.iv_ori_compare);

        int radius = a_2.b(mActivity, 10f);
        // Enlarges the comparison button's touch area by the value computed on the line above, so
        // the small icon is easier to press and hold.
        DialogUtil.expandTouchArea(mOriBtn, radius);
    }

    /**
     * For a known tab id this shows its panel, hides the other four and selects its tab button and
     * first sub-feature: face→chin, eye→size, nose→size, eyebrow→thickness, lip→size. For any
     * other id only clearScupltStatus takes effect, and the scroll is still posted.
     */
    private void updateSculptTabStatus(int id) {
        clearScupltStatus();
        switch (id) {
            case R.id.btn_face:
                mSculptEyeLayout.setVisibility(View.INVISIBLE);
                mSculptNostLayout.setVisibility(View.INVISIBLE);
                mSculptLipLayout.setVisibility(View.INVISIBLE);
                mSculptEyebrowLayout.setVisibility(View.INVISIBLE);

                mSculptFaceLayout.setVisibility(View.VISIBLE);

                mFaceButton.setSelected(true);
                mEyeButton.setSelected(false);
                mNoseButton.setSelected(false);
                mEyebrowButton.setSelected(false);
                mLipButton.setSelected(false);

                mFaceChinButton.setSelected(true);
                break;
            case R.id.btn_eye:
                mSculptFaceLayout.setVisibility(View.INVISIBLE);
                mSculptNostLayout.setVisibility(View.INVISIBLE);
                mSculptLipLayout.setVisibility(View.INVISIBLE);
                mSculptEyebrowLayout.setVisibility(View.INVISIBLE);

                mSculptEyeLayout.setVisibility(View.VISIBLE);

                mFaceButton.setSelected(false);
                mEyeButton.setSelected(true);
                mNoseButton.setSelected(false);
                mEyebrowButton.setSelected(false);
                mLipButton.setSelected(false);

                mEyeSizeButton.setSelected(true);
                break;
            case R.id.btn_nose:
                mSculptFaceLayout.setVisibility(View.INVISIBLE);
                mSculptEyeLayout.setVisibility(View.INVISIBLE);
                mSculptLipLayout.setVisibility(View.INVISIBLE);
                mSculptEyebrowLayout.setVisibility(View.INVISIBLE);

                mSculptNostLayout.setVisibility(View.VISIBLE);

                mFaceButton.setSelected(false);
                mEyeButton.setSelected(false);
                mNoseButton.setSelected(true);
                mEyebrowButton.setSelected(false);
                mLipButton.setSelected(false);

                mNoseSizeButton.setSelected(true);
                break;
            case R.id.btn_eyebrow:
                mSculptFaceLayout.setVisibility(View.INVISIBLE);
                mSculptEyeLayout.setVisibility(View.INVISIBLE);
                mSculptLipLayout.setVisibility(View.INVISIBLE);
                mSculptNostLayout.setVisibility(View.INVISIBLE);

                mSculptEyebrowLayout.setVisibility(View.VISIBLE);

                mFaceButton.setSelected(false);
                mEyeButton.setSelected(false);
                mNoseButton.setSelected(false);
                mEyebrowButton.setSelected(true);
                mLipButton.setSelected(false);

                mEyebrowThicknessButton.setSelected(true);
                break;
            case R.id.btn_lip:
                mSculptFaceLayout.setVisibility(View.INVISIBLE);
                mSculptNostLayout.setVisibility(View.INVISIBLE);
                mSculptEyeLayout.setVisibility(View.INVISIBLE);
                mSculptEyebrowLayout.setVisibility(View.INVISIBLE);

                mSculptLipLayout.setVisibility(View.VISIBLE);

                mFaceButton.setSelected(false);
                mEyeButton.setSelected(false);
                mEyebrowButton.setSelected(false);
                mNoseButton.setSelected(false);
                mLipButton.setSelected(true);

                mLipSizeButton.setSelected(true);
                break;
        }

        // Scroll the selected tab to the horizontal center of the menu
        bottomScroller.post(new Runnable() {
            @Override
            public void run() {
                View scrollTo = findViewById(id);
                // An id that finds no view skips the scroll.
                if (scrollTo != null) {
                    int screenWidth = bottomScroller.getWidth();
                    int scrollX = (int) scrollTo.getX() + scrollTo.getWidth() / 2;
                    bottomScroller.smoothScrollTo(scrollX - screenWidth / 2, 0);
                }
            }
        });
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // The listener is set before the range and later progress calls, so events from them reach
        // this fragment. setRange receives 0.5f, -100 and 100, and the label shows signed values.
        mSeekBar.setOnProgressChangedListener(this);
        mSeekBar.setRange(0.5f, -100, 100);

        mFaceButton.setOnClickListener(this);
        mEyeButton.setOnClickListener(this);
        mNoseButton.setOnClickListener(this);
        mEyebrowButton.setOnClickListener(this);
        mLipButton.setOnClickListener(this);

        mFaceChinButton.setOnClickListener(this);
        mFaceWidthButton.setOnClickListener(this);

        mEyeSizeButton.setOnClickListener(this);
        mEyeStretchButton.setOnClickListener(this);
        mEyeDistanceButton.setOnClickListener(this);
        mEyeAngleButton.setOnClickListener(this);

        mNoseSizeButton.setOnClickListener(this);
        mNoseHeightButton.setOnClickListener(this);
        mNoseWidthButton.setOnClickListener(this);
        mNoseBridgeButton.setOnClickListener(this);
        mNoseTipButton.setOnClickListener(this);

        mEyebrowThicknessButton.setOnClickListener(this);
        mEyebrowPositionButton.setOnClickListener(this);
        mEyebrowDistanceButton.setOnClickListener(this);
        mEyebrowTileButton.setOnClickListener(this);
        mEyebrowShapeButton.setOnClickListener(this);

        mLipSizeButton.setOnClickListener(this);
        mLipPositionButton.setOnClickListener(this);
        mLipUpper.setOnClickListener(this);
        mLipLower.setOnClickListener(this);
        mMultipleFaceBtn.setOnClickListener(this);
        // A touch listener rather than a click listener is used, so the original image shows only
        // while the finger is down.
        mOriBtn.setOnTouchListener(this);
    }

    /**
     * Chooses the opening tab. The tab index comes from AppPreferences unless the arguments hold a
     * "sculptTab" string. 0, 1 and unknown values open face (type 1), 2 opens eye (type 3), 3
     * opens nose (type 7), 4 opens eyebrow (type 18, clearing its red dot) and 5 opens lip (type
     * 23). Example: argument "4" gives the eyebrow panel with thickness selected.
     */
    private void initStatus() {
        int defaultSculptType = 1;
        int sculptType;
        Bundle arg = getArguments();
        int tabIndex = AppPreferences.getSculptTab(getContext());
        if (arg != null) {
            if (arg.containsKey("sculptTab")) {
                try {
                    // Bundle.getString returns the preference value as a string when the stored
                    // value is null or not a String. A non-numeric string throws, which is logged,
                    // and tabIndex keeps the preference value.
                    tabIndex = Integer.parseInt(arg.getString("sculptTab", String.valueOf(tabIndex)));
                } catch (NumberFormatException ex) {
                    Logger.logException(TAG, ex);
                }
            }
        }
        switch (tabIndex) {
            case 0:
            case 1:
                sculptType = 1;
                // Index 0 and out-of-range values are normalized to 1 so that face is the tab
                // saved later.
                tabIndex = 1;
                updateSculptTabStatus(R.id.btn_face);
                break;
            case 2:
                sculptType = 3;
                updateSculptTabStatus(R.id.btn_eye);
                break;
            case 3:
                sculptType = 7;
                updateSculptTabStatus(R.id.btn_nose);
                break;
            case 4:
                sculptType = 18;
                updateSculptTabStatus(R.id.btn_eyebrow);
                removeRedDotEyebrow();
                break;
            case 5:
                sculptType = 23;
                updateSculptTabStatus(R.id.btn_lip);
                break;
            default:
                sculptType = defaultSculptType;
                tabIndex = 1;
                updateSculptTabStatus(R.id.btn_face);
                break;
        }

        // The non-zero tabIndex is stored in mCurrentSculptTab; the line after then sets the bar
        // to 0.
        updateSeekbarStatus(sculptType, tabIndex);
        mSeekBar.setProgress(0f);
    }

    /**
     * The null check makes this safe to call before initMembers has found the view. The registry
     * entry is marked read by the class name, which is the same class that initMembers checks
     * through shouldShow.
     */
    private void removeRedDotEyebrow() {
        if(mRedDotEyebrow!=null){
                mRedDotEyebrow.setVisibility(View.GONE);
        }
        RedDotManager.RedDotRegistry.markRead(RedDot.DotBeauty.Sculpt.Eyebrow.class.getName());
    }

    /**
     * Passing 0 leaves mCurrentSculptTab unchanged, which fits a sub-feature click inside the
     * current tab.
     */
    private void updateSeekbarStatus(int sculptType) {
        updateSeekbarStatus(sculptType, 0);
    }

    /**
     * The parameter shadows the field, so this. is needed on the assignment; 0 means keep the
     * stored tab.
     */
    private void updateSeekbarStatus(int sculptType, int mCurrentSculptTab) {
        this.mCurrentSculptType = sculptType;
        if (mCurrentSculptTab != 0) {
            this.mCurrentSculptTab = mCurrentSculptTab;
        }
        // The bar always shows the presenter's stored value for the new type, so switching
        // features brings back each feature's own adjustment.
        int progress = mSculptPresenter.getProgress(sculptType);
        mSeekBar.setProgress(progress);
    }

    /**
     * A tab click redraws the panels and loads that tab's first type with its index: eye 3/2, face
     * 1/1, nose 7/3, eyebrow 18/4, lip 23/5. A sub-feature click changes the type only. Types
     * used: chin 1, width 2, eye 3–6, nose 7, 8, 9, 16, 17, eyebrow 18–22, lip 23, 24, 25, 32.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_eye:
                updateSculptTabStatus(v.getId());
                updateSeekbarStatus(3, 2);
                break;
            case R.id.btn_face:
                updateSculptTabStatus(v.getId());
                updateSeekbarStatus(1, 1);
                break;
            case R.id.btn_nose:
                updateSculptTabStatus(v.getId());
                updateSeekbarStatus(7, 3);
                break;
            case R.id.btn_eyebrow:
                updateSculptTabStatus(v.getId());
                updateSeekbarStatus(18, 4);
                removeRedDotEyebrow( );
                break;
            case R.id.btn_lip:
                updateSculptTabStatus(v.getId());
                updateSeekbarStatus(23, 5);
                // Unlike the eyebrow tab, this only hides the view and makes no RedDotManager
                // call.
                mRedDotLip.setVisibility(View.GONE);
                break;
            case R.id.scuplt_face_chin:
                clearScupltStatus();
                mFaceChinButton.setSelected(true);
                updateSeekbarStatus(1);
                break;
            case R.id.scuplt_face_width:
                clearScupltStatus();
                mFaceWidthButton.setSelected(true);
                updateSeekbarStatus(2);
                break;
            case R.id.scuplt_eye_size:
                clearScupltStatus();
                mEyeSizeButton.setSelected(true);
                updateSeekbarStatus(3);
                break;
            case R.id.scuplt_eye_stretch:
                clearScupltStatus();
                mEyeStretchButton.setSelected(true);
                updateSeekbarStatus(4);
                break;
            case R.id.scuplt_eye_distance:
                clearScupltStatus();
                mEyeDistanceButton.setSelected(true);
                updateSeekbarStatus(5);
                break;
            case R.id.sculpt_eye_angle:
                clearScupltStatus();
                mEyeAngleButton.setSelected(true);
                updateSeekbarStatus(6);
                break;
            case R.id.scuplt_nose_size:
                clearScupltStatus();
                mNoseSizeButton.setSelected(true);
                updateSeekbarStatus(7);
                break;
            case R.id.scuplt_nose_height:
                clearScupltStatus();
                mNoseHeightButton.setSelected(true);
                updateSeekbarStatus(8);
                break;
            case R.id.scuplt_nose_width:
                clearScupltStatus();
                mNoseWidthButton.setSelected(true);
                updateSeekbarStatus(9);
                break;
            case R.id.scuplt_nose_bridge:
                clearScupltStatus();
                mNoseBridgeButton.setSelected(true);
                updateSeekbarStatus(16);
                break;
            case R.id.scuplt_nose_tip:
                clearScupltStatus();
                mNoseTipButton.setSelected(true);
                updateSeekbarStatus(17);
                break;
            case R.id.scuplt_eyebrow_thickness:
                clearScupltStatus();
                mEyebrowThicknessButton.setSelected(true);
                updateSeekbarStatus(18);
                break;
            case R.id.scuplt_eyebrow_position:
                clearScupltStatus();
                mEyebrowPositionButton.setSelected(true);
                updateSeekbarStatus(19);
                break;
            case R.id.scuplt_eyebrow_distance:
                clearScupltStatus();
                mEyebrowDistanceButton.setSelected(true);
                updateSeekbarStatus(20);
                break;
            case R.id.scuplt_eyebrow_tile:
                clearScupltStatus();
                mEyebrowTileButton.setSelected(true);
                updateSeekbarStatus(21);
                break;
            case R.id.scuplt_eyebrow_shape:
                clearScupltStatus();
                mEyebrowShapeButton.setSelected(true);
                updateSeekbarStatus(22);
                break;
            case R.id.scuplt_lip_size:
                clearScupltStatus();
                mLipSizeButton.setSelected(true);
                updateSeekbarStatus(23);
                break;
            case R.id.scuplt_lip_position:
                clearScupltStatus();
                mLipPositionButton.setSelected(true);
                updateSeekbarStatus(24);
                break;
            case R.id.scuplt_lip_upper:
                clearScupltStatus();
                mLipUpper.setSelected(true);
                updateSeekbarStatus(25);
                break;
            case R.id.scuplt_lip_lower:
                clearScupltStatus();
                mLipLower.setSelected(true);
                updateSeekbarStatus(32);
                break;
            case R.id.iv_mutl_face:
                // Same path as the onMultipleFaces callback: a fresh selector is built and added.
                showMultipleFace();
                break;
            default:
                break;
        }
    }

    /**
     * Each call builds a new selector and adds it to the container. It is called both by the
     * button and by onMultipleFaces. Only onFaceSelected removes it, and onCancel leaves it in
     * place.
     */
    private void showMultipleFace() {
        // The previous selector is taken out of the container first, so at most one selector built
        // here is attached at a time.
        if (mMultipleFaceSelectLayout != null) {
            dismissMultipleFace();
        }
        mMultipleFaceSelectLayout = new MultipleFaceSelectLayout(mActivity, false, new MultipleFaceSelectLayout.FaceSelectListener() {
            @Override
            public void onFaceSelected(int index,boolean isBottom) {
                // After the presenter switches faces, the bar is refreshed from the presenter's
                // progress for the current type; mCurrentSculptTab is not touched.
                mSculptPresenter.selectFace(index);
                updateSeekbarStatus(mCurrentSculptType);
                dismissMultipleFace();
            }

            @Override
            public SparseArray<MakeupFaceData> getFaceDataArray() {
                return mSculptPresenter.getFaceDataArray();
            }

            @Override
            public void onCancel() {
            }
        });
        // The presenter is prepared before the selector is attached; the selector gets its face
        // data through getFaceDataArray, which reads from the presenter.
        mSculptPresenter.prepareFaceSelect();
        mMultipleFaceSelectLayout.setMultipFaceTip(R.string.sculpt_mutil_face_select_to_tip);
        mMultipleFaceLayout.addView(mMultipleFaceSelectLayout);
    }

    private void dismissMultipleFace() {
        mMultipleFaceLayout.removeView(mMultipleFaceSelectLayout);
    }

    /**
     * Callbacks from SculptPresenter. The field initializer runs at construction, before initData
     * passes this object to the presenter.
     */
    SculptPresenter.SculptPresenterListener listener = new SculptPresenter.SculptPresenterListener() {
        @Override
        public void onNoFace() {
            // Dismissing the dialog and pressing its button both report the cancel through
            // mOnSubFunctionEventListener when one is set. Any exception while building or showing
            // the dialog is printed and swallowed.
            try {
                final NoFaceDialog dialog = new NoFaceDialog(mActivity);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mOnSubFunctionEventListener != null) {
                            mOnSubFunctionEventListener.onMakeUpNoFaceCancel(SculptFragment.this.getClass());
                        }
                    }
                });
                dialog.setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnSubFunctionEventListener != null) {
                            mOnSubFunctionEventListener.onMakeUpNoFaceCancel(SculptFragment.this.getClass());
                        }
                    }
                });
                // Touching outside does not close the dialog, so the user leaves through its
                // button or another dismiss path.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMultipleFaces() {
            // Null-checked because the view is only set once initMembers has run.
            if (mMultipleFaceBtn != null) {
                mMultipleFaceBtn.setVisibility(View.VISIBLE);
            }
            showMultipleFace();
        }

        @Override
        public void onFaceDetected(FaceData faceData) {
            // The guide shows only while the "IS_FIRST_SCULPT" flag is true, and the flag is
            // cleared right after, so a later detection does not show it again.
            if (AppPreferences.getBoolean(mActivity, "IS_FIRST_SCULPT")) {
                showNewGuide(mRootView, R.string.edit_main_sculpt, R.string.help_description_sculpt, R.drawable.ic_help_sculpt, R.drawable.beauty_help_sculpt, Uri.parse(HEAD_STR + R.raw.beauty_help_sculpt));
                AppPreferences.putBoolean(mActivity, "IS_FIRST_SCULPT", false);
            }
        }

        @Override
        public void onSaveComplete(NativeBitmap bitmap) {
            // The saved bitmap is handed to the edit controller first. SculptFragment.super.ok()
            // then calls the base ok directly, skipping this class's ok override, so prepareSave,
            // the intercept check and the tab save do not run a second time.
            mEditController.setResultBitmap(bitmap);
            SculptFragment.super.ok();
        }
    };

    /**
     * prepareSave always runs. If the save is intercepted, the method returns before the tab index
     * is saved. With changes, applyResult runs and onSaveComplete finishes the edit through the
     * base ok. Without changes, the base ok runs at once. In both non-intercepted paths the
     * current tab is stored for the next visit.
     */
    @Override
    protected void ok() {
        mSculptPresenter.prepareSave();
        if (isSaveIntercepted()) {
            return;
        }
        if (mSculptPresenter.hasChanges()) {
            mSculptPresenter.applyResult();
        } else {
            super.ok();
        }
        AppPreferences.saveSculptTab(getContext(), mCurrentSculptTab);
    }

    @Override
    protected void cancel() {
        super.cancel();
    }

    /**
     * Returns false when SCULPT is unlocked. Otherwise, if free uses remain, each call spends one
     * and returns false. Only with none left does the base class decide. Any extra call to this
     * method can therefore consume a free use.
     */
    @Override
    protected boolean isLock() {
        if (PurchaseUtilsKt.isFeatureUnlocked(PurchaseInfo.PurchaseType.SCULPT)) {
            return false;
        } else if (PurchaseUtilsKt.hasFreeCount(PurchaseInfo.PurchaseType.SCULPT.name())) {
            PurchaseUtilsKt.consumeFreeCount(PurchaseInfo.PurchaseType.SCULPT.name());
            return false;
        } else {
            return super.isLock();
        }
    }

    /**
     * Built once and cached in mPurchaseInfo, so later calls return the same object. Its text
     * fields come from string resources, its single banner reuses the sculpt help media, and its
     * name is the product string from getBillingSku.
     */
    @Override
    protected PurchaseInfo createPurchaseInfo() {
        if (mPurchaseInfo == null) {
            mPurchaseInfo = new PurchaseInfo();
            mPurchaseInfo.purchaseType = PurchaseInfo.PurchaseType.SCULPT;
            mPurchaseInfo.description = getString(R.string.edit_main_sculpt);
            mPurchaseInfo.price = getString(R.string.feature_guide_content_sculpt);
            mPurchaseInfo.imageUrl = getString(R.string.watch_video_unlock_share_1);

            ArrayList<PurchaseBannerData> bannerList = new ArrayList<>();
            bannerList.add(new PurchaseBannerData(1, R.raw.beauty_help_sculpt, R.drawable.beauty_help_sculpt, ""));
            mPurchaseInfo.banners = bannerList;
            mPurchaseInfo.status = 4097;
            mPurchaseInfo.name = getBillingSku();
        }
        return mPurchaseInfo;
    }

    private String getBillingSku() {
        // The same value names the PurchaseInfo and selects the shared unlock presenter, so both
        // use one product key.
        return PurchaseUtilsKt.getProductDescription(PurchaseInfo.PurchaseType.SCULPT, "sculpt");
    }

    /**
     * After the base handling, opens MakeupVideoHelpActivity with EXTRA_FROM set to 10 and logs
     * the tutorial event.
     */
    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        intent.putExtra("EXTRA_FROM", 10);
        startActivity(intent);
        EventLogger.logEvent("retouch_sculpt_tutorial");
    }

    @Override
    protected UnlockContract.UnlockPresenter getUnlockPresenterImpl() {
        // The shared presenter keyed by this product is preferred; when none exists, the
        // reward-video presenter is used.
        UnlockContract.UnlockPresenter presenter = getSharedUnlockPresenterImpl(getBillingSku());
        if (presenter == null) {
            presenter = getRewardVideoUnlockPresenterImpl();
        }
        return presenter;
    }

    @Override
    protected void statisticsOk() {
        // The save is logged and the presenter's own statistics are reported after the base
        // class's accounting.
        super.statisticsOk();
        Logger.log(TAG, "user saved photo");
        EventLogger.logEvent("retouch_sculpt_save");
        mSculptPresenter.logStatistics();
    }

    @Override
    protected void showNewGuide(View rootView, int titleId, int descriptionId, int imageIconId, int imageViewId, Uri imageUri) {
        super.showNewGuide(rootView, titleId, descriptionId, imageIconId, imageViewId, imageUri);
    }

    @Override
    protected void statisticsCancel() {
        super.statisticsCancel();
        Logger.log(TAG, "user unsaved photo");
        EventLogger.logEvent("retouch_sculpt_discard");
    }

    @Override
    protected void statisticsProcessed() {
        Logger.log(TAG, "user had processed photo");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onFragmentAttachAnimEnd() {
        super.onFragmentAttachAnimEnd();
        // Asks for a new layout once the attach animation ends, so the panels and the scroller are
        // measured at their final size.
        mRootView.requestLayout();
    }
}
