/*
 * Runs the enhance tool. Nine tabs each pick one adjustment: contrast, sharpen, saturation,
 * highlights, shadows, brightness, temperature, fade or grain. One shared two-direction seek bar
 * pushes the chosen adjustment to the GL scrawl tool, and brush and eraser check boxes let the
 * user paint where it applies. The slider value for each tab is kept in mSeekBarMap, keyed by the
 * tab's view id, so a revisited tab gets its slider back. effectMap, keyed by type, holds the last
 * value sent for each adjustment and goes to EffectResultHolder on ok(). initWidgets wires the
 * listeners, clicks the contrast tab, then calls loadData, which builds the EnhanceScrawlTool and
 * computes a shadow/highlight mask on a pool thread.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.enhance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.ThreadPools;
import com.meitu.core.processor.EnhanceProcessor;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.tune.AbsBaseScrawlGroup;

import java.util.HashMap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDot;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MakeupVideoHelpActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseScrawlFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.seekbar.TwoDirSeekBar;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.EffectResultHolder;

/**
 * Serves as its own listener for tab clicks, slider callbacks, brush/eraser checks and the scrawl
 * tool's effect callbacks, so most UI events end up in this class.
 */
public class EnhanceFragment extends BaseScrawlFragment<EnhanceScrawlTool> implements
        View.OnClickListener,
        TwoDirSeekBar.OnProgressChangedListener,
        CompoundButton.OnCheckedChangeListener, EnhanceScrawlTool.EffectListener {

    /**
     * Adjustment ids held in mCurrentType and used as effectMap keys; onProgressChanged picks
     * which tool setter to call from them.
     */
    public static final int BRIGHTNESS_TYPE = 0;
    public static final int CONTRAST_TYPE = 1;
    public static final int SATURATION_TYPE = 2;
    public static final int SHARPEN_TYPE = 3;
    public static final int HIGHLIGHT_TYPE = 4;
    public static final int SHADOW_TYPE = 5;
    public static final int TEMP_TYPE = 6;
    public static final int FADE_TYPE = 7;
    public static final int GRAIN_TYPE = 8;
    public static final int PRISM_TYPE = 9;
    private int mBitmapHeight;

    private int mBitmapWidth;
    /**
     * Saved slider progress per tab, keyed by the tab view's id. It is written only when the
     * slider is released, and any non-zero entry counts as an applied effect.
     */
    private HashMap<Integer, Integer> mSeekBarMap = new HashMap<>(16);
    /**
     * Last progress sent for each adjustment type, in slider units (-100..100 or 0..100), not the
     * scaled value given to the tool.
     */
    private HashMap<Integer, Float> effectMap = new HashMap<>(16);
    @BindView(R.id.rl_contrast)
    RelativeLayout mContrast;
    @BindView(R.id.rl_sharpen)
    RelativeLayout mSharpen;
    @BindView(R.id.rl_stauration)
    RelativeLayout mSaturation;
    @BindView(R.id.rl_highlights)
    RelativeLayout mHighlights;
    @BindView(R.id.rl_shadows)
    RelativeLayout mShadows;
    @BindView(R.id.rl_brightness)
    RelativeLayout mBrightness;
    @BindView(R.id.rl_tempurature)
    RelativeLayout mTemperature;
    @BindView(R.id.rl_fade)
    RelativeLayout mFade;
    @BindView(R.id.rl_garin)
    RelativeLayout mGarin;
    @BindView(R.id.sb_scale)
    TwoDirSeekBar mSeekBar;
    @BindView(R.id.tv_highted_progress)
    TextView mProgressTv;
    @BindView(R.id.enhance_effect_rl)
    RelativeLayout mCompareBarRl;
    @BindView(R.id.effect_ll)
    LinearLayout mEffectLl;
    @BindView(R.id.btn_brush)
    CheckBox mBrushCb;
    @BindView(R.id.btn_eraser)
    CheckBox mEraserCb;
    @BindView(R.id.brush_tips)
    LinearLayout mBrushTips;
    @BindView(R.id.eraser_tips)
    LinearLayout mEraserTips;

    /**
     * Set in onCreateView and released in onDestroyView; the release nulls every bound view field.
     */
    Unbinder unbinder;

    private float mEffectProgress;
    private boolean isReportBrushEvent;
    private boolean isReportEraserEvent;
    /**
     * Currently selected tab. Clicking it again is ignored, and its id is the key under which the
     * slider value is saved.
     */
    private View lastView;
    private int mCurrentType = CONTRAST_TYPE;
    private boolean isUnused = true;

    /**
     * Posted with a delay, so it can run after the view is gone; the isAdded and null checks cover
     * that, since unbind nulls mProgressTv.
     */
    private Runnable mHideProgressTextRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }
            if (mProgressTv != null) {
                mProgressTv.setVisibility(View.GONE);
            }
        }
    };
    /**
     * True while the compare tip popup is up; showEraserBtn holds back the eraser tip during that
     * time so the two do not overlap.
     */
    private boolean compareTipisShow = false;

    @Override
    protected void cancel() {
        super.cancel();
        EventLogger.logEvent("tools_enhance_discard");
    }

    /**
     * On slider release, saves the current progress under the selected tab before anything reads
     * mSeekBarMap. It then refreshes the undo and effect views and starts the 500 ms label hide.
     */
    @Override
    public void getProgressOnActionUp(int type, float progress) {

        if (isDestroyView || mEffectLl == null) return;
        if (lastView != null && mSeekBar != null) {
            mSeekBarMap.put(lastView.getId(), mSeekBar.getProgress());
        }
        updateButtonStatus();
        checkEffectView();
        hideProgressTv();

    }

    @Override
    public void getProgressOnFinally(int type, float progress) {
        showProgressTv("" + type);
    }

    @Override
    protected void go2VideoHelp() {
        super.go2VideoHelp();
        Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
        intent.putExtra("EXTRA_FROM", 24);
        startActivity(intent);
    }

    /**
     * Returns true as soon as any saved tab value is non-zero; an empty map gives false. Values
     * are saved only on release, so a tab dragged back to 0 and released no longer counts.
     */
    @Override
    public boolean hasEffect() {
        for (Integer key : mSeekBarMap.keySet()) {
            if (mSeekBarMap.get(key) != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // Opening the tool marks its red-dot badge as read.
        RedDotManager.RedDotRegistry.markRead(RedDot.DotTools.Enhance.class.getName());
        ((TextView) mRootView.findViewById(R.id.title_tv)).setText(getString(R.string
                .edit_enhance));
        mRootView.findViewById(R.id.title_tv).requestLayout();

        mContrast.setOnClickListener(this);
        mSharpen.setOnClickListener(this);
        mSaturation.setOnClickListener(this);
        mHighlights.setOnClickListener(this);
        mShadows.setOnClickListener(this);
        mBrightness.setOnClickListener(this);
        mTemperature.setOnClickListener(this);
        mFade.setOnClickListener(this);
        mGarin.setOnClickListener(this);
        mSeekBar.setOnProgressChangedListener(this);
        mContrast.performClick();
        mBrushCb.setOnCheckedChangeListener(this);
        mEraserCb.setOnCheckedChangeListener(this);
        mEraserCb.setOnTouchListener(this);
        mBrushCb.setOnTouchListener(this);


        // Runs after the tab click above, so the GL tool is created after contrast is already
        // selected.
        loadData();

        // The first-run guide is shown once: the flag is cleared right after showing it.
        if (AppPreferences.getBoolean(mActivity, "IS_MY_ENHANCE")) {
            showNewGuide(mRootView, R.string.edit_enhance,
                    R.string.enhance2_tutorial, R.drawable.ic_help_enhance,
                    R.drawable.beauty_help_enhance2, Uri.parse(BaseEditFragment.HEAD_STR +
                            R.raw.video_enhance));
            AppPreferences.putBoolean(mActivity,
                    "IS_MY_ENHANCE", false);

        }
    }

    @Override
    protected void ok() {
        super.ok();
        EffectResultHolder.setEffectMap(effectMap);
    }

    /**
     * Brush and eraser are mutually exclusive. Checking one unchecks the other, which re-enters
     * this method for that button with isChecked false, and that call only re-evaluates scrawling.
     * Checking a button also clears its tip preference, so its tip does not come back. Scrawling
     * ends up enabled exactly when either box is checked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.btn_brush:
                if (isChecked && mEraserCb.isChecked()) {
                    mEraserCb.setChecked(false);
                }
                if (isChecked) {
                    mScrawlGLTool.switchToBrush();
                    AppPreferences
                            .putBoolean(getContext(), "IS_SHOW_BRUSH_TIPS", false);
                    mBrushTips.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_eraser:
                if (isChecked && mBrushCb.isChecked()) {
                    mBrushCb.setChecked(false);
                }
                if (isChecked) {
                    mScrawlGLTool.switchToEraser();
                    AppPreferences
                            .putBoolean(getContext(), "IS_SHOW_ERASER_TIPS", false);
                    mEraserTips.setVisibility(View.GONE);
                }
                break;

        }

        if (!mEraserCb.isChecked() && !mBrushCb.isChecked()) {
            mScrawlGLTool.disableScrawl();
        } else {
            mScrawlGLTool.enableScrawl();
        }

    }

    @Override
    public void onClick(View v) {
        // Undo and redo arrive here as well and are left to the base class.
        if (v.getId() == R.id.btn_undo || v.getId() == R.id.btn_redo) {
            super.onClick(v);
            return;
        }

        // Reselecting the current tab returns early so its slider is not reset.
        if (lastView != null && v.getId() == lastView.getId()) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_contrast:
                mCurrentType = CONTRAST_TYPE;
                // Contrast, saturation, highlights, shadows, brightness and temperature use a
                // -100..100 range; sharpen, fade and grain use 0..100.
                mSeekBar.setRange(0.5f, -100, 100);
                setSelected(v);
                break;
            case R.id.rl_sharpen:
                mCurrentType = SHARPEN_TYPE;
                mSeekBar.setRange(0f, 0, 100);
                setSelected(v);
                break;
            case R.id.rl_stauration:
                mCurrentType = SATURATION_TYPE;
                mSeekBar.setRange(0.5f, -100, 100);
                setSelected(v);
                break;
            case R.id.rl_highlights:
                mCurrentType = HIGHLIGHT_TYPE;
                mSeekBar.setRange(0.5f, -100, 100);
                setSelected(v);
                break;
            case R.id.rl_shadows:
                mCurrentType = SHADOW_TYPE;
                mSeekBar.setRange(0.5f, -100, 100);
                setSelected(v);
                break;
            case R.id.rl_brightness:
                mCurrentType = BRIGHTNESS_TYPE;
                mSeekBar.setRange(0.5f, -100, 100);
                setSelected(v);
                break;
            case R.id.rl_tempurature:
                mCurrentType = TEMP_TYPE;
                mSeekBar.setRange(0.5f, -100, 100);
                setSelected(v);
                break;
            case R.id.rl_fade:
                mCurrentType = FADE_TYPE;
                mSeekBar.setRange(0.0f, 0, 100);
                setSelected(v);
                break;
            case R.id.rl_garin:
                mCurrentType = GRAIN_TYPE;
                mSeekBar.setRange(0f, 0, 100);
                setSelected(v);
                break;

        }

        // Restores the value saved for this tab, or 0 on its first visit. This runs before
        // lastView changes, so nothing is saved under the wrong tab.
        if (mSeekBarMap.containsKey(v.getId())) {
            mSeekBar.setProgress(mSeekBarMap.get(v.getId()));
        } else {
            mSeekBar.setProgress(0f);
        }

        // The label appears on a tab switch only for positive values; negative restored values
        // show no label.
        if (mSeekBar.getProgress() > 0) {
            showProgressTv("" + mSeekBar.getProgress());
        }

        lastView = v;


    }

    @Override
    protected void onCompareTipPopupWindowDismiss() {
        if (isDestroyView) return;
        compareTipisShow = false;
        showEraserBtn();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = super.onCreateView(inflater, container,
                savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Progress is divided by 100, so the tool receives -1..1 or 0..1. Contrast is negated: slider
     * +50 becomes setContrast(-0.5). Grain also needs the image size captured in loadData.
     */
    @Override
    public void onProgressChanged(boolean isChanged, int progress, float scale) {
        if (isDestroyView || mSeekBar == null) return;
        mEffectProgress = progress;
        if (mCurrentType == BRIGHTNESS_TYPE) {
            mScrawlGLTool.setBrightness(mEffectProgress / 100f);
        } else if (mCurrentType == CONTRAST_TYPE) {
            mScrawlGLTool.setContrast(mEffectProgress * -1f / 100f);
        } else if (mCurrentType == SATURATION_TYPE) {
            mScrawlGLTool.setSaturation(mEffectProgress / 100f);
        } else if (mCurrentType == SHARPEN_TYPE) {
            mScrawlGLTool.setSharpen(mEffectProgress / 100f);
        } else if (mCurrentType == HIGHLIGHT_TYPE) {
            mScrawlGLTool.setHighlight(mEffectProgress / 100f);
        } else if (mCurrentType == SHADOW_TYPE) {
            mScrawlGLTool.setShadow(mEffectProgress / 100f);
        } else if (mCurrentType == TEMP_TYPE) {
            mScrawlGLTool.setTemperature(mEffectProgress / 100f);
        } else if (mCurrentType == FADE_TYPE) {
            mScrawlGLTool.setFade(mEffectProgress / 100f);
        } else if (mCurrentType == GRAIN_TYPE) {
            mScrawlGLTool.setGrain(mEffectProgress / 100f, mBitmapWidth, mBitmapHeight);
        } else if (mCurrentType == PRISM_TYPE) {
            // Worked example: progress 50 gives 0.5, then 0.5 * 0.045 + 0.005 = 0.0275.
            float intensity = progress / 100f;
            // maps 0..1 onto 0.005..0.05
            intensity = intensity * 0.045f + 0.005f;
            mScrawlGLTool.setPrism(intensity);
        }

        // Setters only change tool state; this render request is what redraws the preview.
        mScrawlGLTool.requestRender();
        // On -100-based ranges, positive values get a plus sign: 30 shows "+30", -30 shows "-30",
        // 0 shows "0". One-sided ranges show the bare number.
        showProgressTv(mSeekBar.getMin() == -100 ? (((mEffectProgress > 0) ? "+" : "")
                + (int) mEffectProgress) : (("" + (int) mEffectProgress)));

        // Recorded on every change, not only on release, so effectMap can hold values that
        // mSeekBarMap has not saved yet.
        effectMap.put(mCurrentType, mEffectProgress);
    }

    @Override
    public void onProgressDisableTouch() {

    }

    /**
     * Logs the first eraser use and the first brush use once each per fragment instance.
     * SCRAWL_SEVERE mode counts as eraser use and any other mode as brush use.
     */
    @Override
    protected void onScrawlStart() {
        if (mScrawlGLTool.getScrawlMode() == AbsBaseScrawlGroup.ScrawlMode
                .SCRAWL_SEVERE) {
            if (!isReportEraserEvent) {
                EventLogger.logEvent("tools_enhance_eraser_use");
                isReportEraserEvent = true;
            }
        } else {
            if (!isReportBrushEvent) {
                EventLogger.logEvent("tools_enhance_brush_use");
                isReportBrushEvent = true;
            }
        }

    }

    /**
     * After a stroke in SCRAWL_SEVERE mode, the brush button is shown, with its tip if the
     * preference still allows it.
     */
    @Override
    protected void onScrawlUp() {
        if (!isAdded() || isDestroyView) {
            return;
        }
        if (mScrawlGLTool.getScrawlMode() == AbsBaseScrawlGroup.ScrawlMode
                .SCRAWL_SEVERE) {
            showBrushBtn();
        }
    }

    /**
     * Logs the first slider use once, then shows the compare button and the current value while
     * dragging.
     */
    @Override
    public void onStartTrackingTouch() {
        if (isUnused) {
            isUnused = false;
            EventLogger.logEvent("tools_enhance_use");
        }
        if (btnOri != null) {
            btnOri.setVisibility(View.VISIBLE);
            showProgressTv("" + mSeekBar.getProgress());
        }
    }

    /**
     * Time of the last ACTION_DOWN on the brush or eraser button, used to tell a tap from a hold.
     */
    private long btnDownTime;

    /**
     * Returning true for a hold of 200 ms or more consumes ACTION_UP, so the CheckBox never
     * handles it as a click. Pressed state is cleared by hand because the normal up handling is
     * skipped. A 150 ms tap falls through to super.onTouch and toggles normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_brush:
            case R.id.btn_eraser:
                super.onTouchShowScrawlAreaAnim(event);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnDownTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    long l = System.currentTimeMillis() - btnDownTime;
                    // a long press only previews the scrawl area and does not toggle the button
                    if (l >= 200) {
                        mBrushCb.setPressed(false);
                        mEraserCb.setPressed(false);

                        return true;
                    }
                }


        }
        return super.onTouch(v, event);
    }

    @Override
    protected void showOrDismissCompareTip() {
        // The compare tip is offered only while some saved tab value is non-zero.
        if (this.hasEffect()) {
            showCompareTipPopupWindow(btnOri);
            compareTipisShow = true;
        } else {
            dismissCompareTipPopupWindow();
        }
    }

    /**
     * Shows the effect row, compare button and compare bar when any saved value is non-zero, and
     * hides them otherwise, including when nothing has been saved yet.
     */
    private void checkEffectView() {
        if (!mSeekBarMap.isEmpty()) {
            boolean hasProgress = false;
            for (Integer key : mSeekBarMap.keySet()) {
                hasProgress = (mSeekBarMap.get(key) != 0);
                if (hasProgress) {
                    break;
                }
            }

            if (hasProgress) {
                showEffectView();
            } else {
                hideEffectView();
            }
        } else {
            hideEffectView();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_enhance;
    }


    private void hideEffectView() {
        mEffectLl.setVisibility(View.GONE);
        btnOri.setVisibility(View.GONE);
        mCompareBarRl.setVisibility(View.GONE);
    }

    /**
     * Removing the pending runnable before reposting restarts the delay, so the label hides 500 ms
     * after the last call.
     */
    private void hideProgressTv() {
        mHandler.removeCallbacks(mHideProgressTextRunnable);
        mHandler.postDelayed(mHideProgressTextRunnable, 500);
    }

    /**
     * The mask is built from a copy of the editor's image on a pool thread. Each native bitmap is
     * recycled once its data has been taken. The mask is then set and a render requested from that
     * thread. Grain is primed at 0 with the image size so grain has dimensions before any slider
     * move.
     */
    private void loadData() {
        mScrawlGLTool = new EnhanceScrawlTool(getContext(), mUpShowView,
                mGLSurfaceView, mGLConfig, this);
        initGLTool();
        mScrawlGLTool.setPenSize(mDefaultPenSize);
        ThreadPools.getExecutor().execute(() -> {
            NativeBitmap origin = NativeBitmap.createBitmap();
            origin.setImage(mEditController.getNativeBitmap().getImage());
            NativeBitmap bitmap = EnhanceProcessor.getShadowHighLightMask(origin, 30);
            origin.recycle();
            Bitmap maskBitmap = bitmap.getImage();
            bitmap.recycle();
            ((EnhanceScrawlTool) mScrawlGLTool).setShadowHighlightMask(maskBitmap);
            ((EnhanceScrawlTool) mScrawlGLTool).requestRender();
        });

        mBitmapWidth = mEditController.getNativeBitmap().getWidth();
        mBitmapHeight = mEditController.getNativeBitmap().getHeight();
        mScrawlGLTool.setGrain(0f, mBitmapWidth, mBitmapHeight);
    }

    /**
     * Must run before lastView is reassigned, or the previous tab would stay highlighted.
     */
    private void setSelected(View v) {
        if (lastView != null) {
            lastView.setSelected(false);
        }
        v.setSelected(true);
    }

    private void showBrushBtn() {
        if (AppPreferences.isShowBrushTips(getContext())) {
            mBrushTips.setVisibility(View.VISIBLE);
        }
        mBrushCb.setVisibility(View.VISIBLE);
    }

    private void showEffectView() {
        mEffectLl.setVisibility(View.VISIBLE);
        btnOri.setVisibility(View.VISIBLE);
        mCompareBarRl.setVisibility(View.VISIBLE);
        showEraserBtn();
    }

    /**
     * The eraser button always becomes visible. Its tip appears only if the preference allows it,
     * an effect exists and the compare tip is not showing.
     */
    private void showEraserBtn() {
        if (AppPreferences.isShowEraserTips(getContext()) && hasEffect() && !compareTipisShow) {
            mEraserTips.setVisibility(View.VISIBLE);
        }
        mEraserCb.setVisibility(View.VISIBLE);
    }

    /**
     * Each call shows the text and restarts the 500 ms hide timer.
     */
    private void showProgressTv(String progress) {
        mProgressTv.setText(progress);
        mProgressTv.setVisibility(View.VISIBLE);
        hideProgressTv();
    }

    @Override
    protected void updateButtonStatus() {
        super.updateButtonStatus();
        // Skipped after the view is destroyed, because the views checkEffectView touches are
        // nulled by then.
        if (!isDestroyView) {
            checkEffectView();
        }
    }

}
