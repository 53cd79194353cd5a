/*
 * Runs a brush-based selection screen over a GL surface. The user paints or erases a region on the
 * editor's current bitmap, using a body mask that is handed in first, and the result goes to a
 * listener. setBokehBitmapProcessorListener has to run before the view is created, because
 * onCreateView binds the views and then builds the BokehSmartScrawlTune from mBodyMask and the
 * controller's bitmap. After that, onScrawlUp commits each stroke, the seek bar sets the pen size,
 * and the smart, auto and eraser buttons switch mCurrentMode between SCRAWL_SEVERE and ERASER. ok
 * saves asynchronously and reports either a result or a cancel.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.smart;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.ToastUtil;
import com.lanvaria.library.common.util.ViewUtils;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.util.device.DensityUtils;
import com.meitu.library.opengl.widget.MagnifierFrameView;
import com.meitu.library.opengl.widget.UpShowView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.ActivityLauncher;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseScrawlFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.BokehSmartSurfaceView;

import me.grantland.widget.AutofitTextView;

@SuppressWarnings("unused")
public class BokehSmartFragment extends BaseScrawlFragment<BokehSmartScrawlTune> implements SeekBar.OnSeekBarChangeListener {

    /**
     * Body mask passed to setBokehBitmapProcessorListener. initData reads it only once, when it
     * builds the GL tool, so setting it after the view exists does not change the current tool.
     */
    private NativeBitmap mBodyMask;
    /**
     * Binding created in onCreateView. onDestroyView calls unbind on it, which sets every bound
     * view field back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.glsurfaceview)
    BokehSmartSurfaceView glsurfaceview;
    @BindView(R.id.up_show_view)
    UpShowView upShowView;
    @BindView(R.id.magnifierFrameView)
    MagnifierFrameView magnifierFrameView;
    @BindView(R.id.btn_undo)
    ImageButton btnUndo;
    @BindView(R.id.btn_redo)
    ImageButton btnRedo;
    @BindView(R.id.btn_ori)
    ImageButton btnOri;
    @BindView(R.id.sb_scale)
    SeekBar sbScale;
    @BindView(R.id.rl_sb)
    PercentRelativeLayout rlSb;
    @BindView(R.id.ic_auto)
    ImageView icAuto;
    @BindView(R.id.tv_auto)
    AutofitTextView tvAuto;
    @BindView(R.id.rl_btn_auto)
    RelativeLayout rlBtnAuto;
    @BindView(R.id.ic_smart)
    ImageView mIvSmart;
    @BindView(R.id.tv_smart)
    AutofitTextView mTvSmart;
    @BindView(R.id.rl_btn_smart)
    RelativeLayout rlBtnSmart;
    @BindView(R.id.ic_eraser)
    ImageView icEraser;
    @BindView(R.id.tv_eraser)
    AutofitTextView tvEraser;
    @BindView(R.id.rl_btn_eraser)
    RelativeLayout rlBtnEraser;
    @BindView(R.id.rl_item_edit_menu)
    RelativeLayout rlItemEditMenu;
    @BindView(R.id.btn_cancel)
    RelativeLayout btnCancel;
    @BindView(R.id.btn_ok)
    RelativeLayout btnOk;
    @BindView(R.id.rl_bottom_bar)
    LinearLayout rlBottomBar;
    @BindView(R.id.sb_text_view)
    TextView tvProgressPercent;
    private PopupWindow mPopupWindow;
    private BokehSmartListener mListener;
    /**
     * True while the seek bar sits at 0 and shows the zero thumb. onProgressChanged uses it to
     * swap thumb drawables only when progress enters or leaves 0.
     */
    private boolean isEmptyProgress;
    /**
     * Read from the IS_FIRST_SMART_SELECT preference in initHelpTip. While it is true,
     * showOrDismissCompareTip keeps the compare tip hidden.
     */
    private boolean mFirstEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound from the view the base class returns. initData runs only after binding
        // because it uses glsurfaceview, upShowView, magnifierFrameView and sbScale.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        // Asks for the GL surface to be layered above a regular SurfaceView in the window, as
        // SurfaceView.setZOrderMediaOverlay does.
        glsurfaceview.setZOrderMediaOverlay(true);
        // The tool receives the editor's current bitmap and mBodyMask. mBodyMask is still null
        // here unless setBokehBitmapProcessorListener was called earlier.
        mScrawlGLTool = new BokehSmartScrawlTune(mActivity, glsurfaceview, upShowView, mGLConfig, mEditController.getNativeBitmap(), mBodyMask);
        init(glsurfaceview, mEditController);
        initGLTool();

        // Starts in paint mode, which matches the smart button that initViews marks as selected.
        mCurrentMode = Mode.SCRAWL_SEVERE;
        mScrawlGLTool.switchToScrawlMode();
        mScrawlGLTool.setMagnifierFrameView(magnifierFrameView);
        // Sizes scale with screen density. At density 3.0 the magnifier pen is 3*3/75 = 0.12, the
        // scrawl brush 0.06 and the eraser 0.36, so the eraser starts six times as wide as the
        // brush.
        magnifierFrameView.setPenSize(DensityUtils.getScreenDensity() * 3.0F / 75.0F);
        float scrawlBrushSize = DensityUtils.getScreenDensity() * 3 / 150.0F;
        float eraserBrushSize = DensityUtils.getScreenDensity() * 9.0F / 75.0F;
        setDefaultPenRange(scrawlBrushSize, eraserBrushSize);
        mScrawlGLTool.setOriginalBitmap(mEditController.getNativeBitmap());
        mScrawlGLTool.refreshView();
        updateButtonStatus();
        // Starts the slider at 10. SeekBar only calls onProgressChanged if this value differs from
        // the current progress.
        sbScale.setProgress(10);
        flashCircle();
    }

    private void showCircle() {
        mScrawlGLTool.showPenCircle();
    }

    /**
     * Blinks the pen outline twice so the brush size is visible. It shows at 500 ms, hides at 800,
     * shows at 1000 and hides at 1500. All four delays are posted at once, so each is measured
     * from this call.
     */
    private void flashCircle() {
        mHandler.postDelayed(() -> showCircle(), 500);
        mHandler.postDelayed(() -> mScrawlGLTool.hidePenCircle(), 800);
        mHandler.postDelayed(() -> showCircle(), 1000);
        mHandler.postDelayed(() -> mScrawlGLTool.hidePenCircle(), 1500);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_bokeh_smart;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        initViews(mRootView);
    }

    @Override
    protected void initMembers() {
        super.initMembers();
    }

    private void initViews(View root) {
        // Smart is the starting tool, in step with the mCurrentMode that initData sets.
        rlBtnSmart.setSelected(true);
        rlBtnSmart.setOnClickListener(this);
        rlBtnAuto.setOnClickListener(this);
        sbScale.setOnSeekBarChangeListener(this);
        // The number label stays hidden until the user starts dragging the slider.
        ViewUtils.setVisible(false, tvProgressPercent);
        initHelpTip(root);
    }

    private void initHelpTip(View root) {
        mFirstEdit = AppPreferences.getBoolean(mActivity, "IS_FIRST_SMART_SELECT");
        // On the first visit the full guide is shown and the flag is cleared, so later visits get
        // only the short toast.
        if (mFirstEdit) {
            showNewGuide(root, R.string.edit_bokeh_smart_select_1line, R.string.edit_bokeh_smart_select_toast, R.drawable.ic_help_bokeh, R.drawable.beauty_help_smart_select, Uri.parse(BaseEditFragment.HEAD_STR + "2131623959"));
            AppPreferences.putBoolean(mActivity, "IS_FIRST_SMART_SELECT", false);
        } else {
            ToastUtil.show(mActivity, R.string.edit_bokeh_smart_select_toast);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views after the base teardown. A second unbind would throw from the
        // binding class.
        unbinder.unbind();
    }

    /**
     * Call this before the fragment's view is created. initData reads mBodyMask once, and ok and
     * cancel call mListener directly.
     */
    public void setBokehBitmapProcessorListener(NativeBitmap bodyMask, BokehSmartListener listener) {
        mBodyMask = bodyMask;
        mListener = listener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hides the GL surface while the fragment is hidden, and replays the brush blink each time
        // it becomes visible again.
        ViewUtils.setVisible(!hidden, glsurfaceview);
        if (!hidden) {
            flashCircle();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void showOrDismissCompareTip() {
        // The tip shows only when the tool has something to compare and the first-use guide was
        // not shown on this visit.
        if (mScrawlGLTool.canCompare() && !mFirstEdit) {
            showCompareTipPopupWindow(btnOri);
        } else {
            dismissCompareTipPopupWindow();
        }
    }

    @Override
    protected void dismissCompareTipPopupWindow() {
        // Closes this class's own done-tip window as well as whatever the base class closes.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.dismissCompareTipPopupWindow();
    }

    @Override
    protected void onScrawlUp() {
        // Shows the tip first, then applyScrawlPoints commits the finished stroke to the tool.
        showDonePopUp();
        mScrawlGLTool.applyScrawlPoints();
    }

    @Override
    protected void ok() {
        EventLogger.logEvent("tools_bokeh_select_done");
        // saveResult reports back through a callback. A null result is passed on to the listener
        // as a cancel rather than a save.
        mScrawlGLTool.saveResult(result -> {
            if (result != null) {
                mListener.onSaveBokehSmartL(this, result);
            } else {
                mListener.onCancelBokehSmart(this);
            }
        });
    }

    @Override
    protected void cancel() {
        dismissCompareTipPopupWindow();
        mListener.onCancelBokehSmart(this);
    }

    private void showDonePopUp() {

        // The NEED_SHOW_SMART_SELECT_TIP flag is cleared after the tip is displayed, so it appears
        // once. A window that is already on screen is left alone.
        boolean needShow = AppPreferences.getBoolean(mActivity, "NEED_SHOW_SMART_SELECT_TIP");
        if (!needShow) {
            return;
        }

        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mActivity);
        }

        if (mPopupWindow.isShowing()) {
            return;
        }

        mPopupWindow = new PopupWindow(mActivity);
        View contentView1 = LayoutInflater.from(mActivity).inflate(R.layout.bokeh_pop_window_tips, null);
        mPopupWindow.setContentView(contentView1);
        int[] btnPos = new int[2];
        // The y position is the OK button's window y minus 30 dp, and with END gravity the 10 dp x
        // offset is measured in from the end edge. Example: with OK at y 1800 px and density 3, y
        // = 1800 - 90 = 1710.
        btnOk.getLocationInWindow(btnPos);
        int offsetX = DensityUtils.dip2px(mActivity, 10);
        int offsetY = DensityUtils.dip2px(mActivity, 30);
        // A transparent background lets the inflated tip layout supply its own look.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.showAtLocation(rlBottomBar, Gravity.TOP | Gravity.END, offsetX, btnPos[1] - offsetY);
        AppPreferences.putBoolean(mActivity, "NEED_SHOW_SMART_SELECT_TIP", false);
    }

    @Override
    protected void go2VideoHelp() {
        ActivityLauncher.startVideoHelp(mActivity, 21);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // super.onClick runs first. Only the smart and auto tool buttons are handled in this
        // switch.
        switch (view.getId()) {
            case R.id.rl_btn_smart:
                // Tapping smart while already in paint mode does nothing.
                if (mCurrentMode != Mode.SCRAWL_SEVERE) {
                    smartBtnSelected();
                }
                break;
            case R.id.rl_btn_auto:
                // Auto selection runs in the tool, then the UI goes back to paint mode so the user
                // can refine the result by hand.
                mScrawlGLTool.autoSelect();
                smartBtnSelected();
                break;
            default:
                break;
        }
    }

    @Override
    protected void eraserBtnSelected() {
        // Mirrors smartBtnSelected: clear the icon state, switch the mode and tool, then flip
        // which of the two buttons is selected.
        clearIconStatus();
        mCurrentMode = Mode.ERASER;
        mScrawlGLTool.switchToEraserMode();
        rlBtnSmart.setSelected(false);
        rlBtnEraser.setSelected(true);
    }

    private void smartBtnSelected() {
        clearIconStatus();
        // The guard stops switchToScrawlMode from being called again when auto is tapped while
        // already painting.
        if (mCurrentMode != Mode.SCRAWL_SEVERE) {
            mCurrentMode = Mode.SCRAWL_SEVERE;
            mScrawlGLTool.switchToScrawlMode();
        }
        rlBtnEraser.setSelected(false);
        rlBtnSmart.setSelected(true);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Pen size follows every progress change, including changes made from code.
        setPenSize(progress);

        tvProgressPercent.setText(String.valueOf(progress));

        // Example: going 5→0 sets the zero thumb, 0→3 restores the normal thumb, and 3→7 leaves
        // the thumb unchanged.
        if (progress == 0 && !isEmptyProgress) {
            isEmptyProgress = true;
            seekBar.setThumb(getResources().getDrawable(R.drawable.sb_zero_thumb));

        } else if (isEmptyProgress) {
            isEmptyProgress = false;
            seekBar.setThumb(getResources().getDrawable(R.drawable.sb_thumb));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 展示进度
        ViewUtils.setVisible(true, tvProgressPercent);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mScrawlGLTool.hidePenCircle();
        // The pen circle hides at once, while the number label stays for 500 ms after the finger
        // lifts.
        mHandler.postDelayed(() -> ViewUtils.setVisible(false, tvProgressPercent), 500);
    }
}
