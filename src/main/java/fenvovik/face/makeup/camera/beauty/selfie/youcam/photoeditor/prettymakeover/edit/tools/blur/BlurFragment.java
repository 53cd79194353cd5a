package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.blur;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.framework.analytics.EventLogger;

import com.lanvaria.library.common.util.ThreadPools;
import com.meitu.core.types.NativeBitmap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseScrawlFragment;

/**
 * Blur screen (/ToolsFragment/BlurFragment). The user brushes where the picture should be
 * blurred (eraser takes it back); the slider sets how strong the blur is. The blurred picture is
 * made with android.graphics (down- and up-scaling with filtering) and handed with the original
 * and an empty body mask to BlurScrawlController, which composes the strokes. OK finishes the
 * current step and lets the base hand the result to the editor.
 */
public class BlurFragment extends BaseScrawlFragment<BlurScrawlController> implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private static final int DEFAULT_STRENGTH = 60;
    private int mStrength = DEFAULT_STRENGTH;
    private boolean mScrawled;
    private View mBtnBrush;
    private View mBtnEraser;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_blur;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        ((TextView) mRootView.findViewById(R.id.tv_title)).setText(R.string.edit_main_blur);
        mBtnBrush = mRootView.findViewById(R.id.rl_btn_brush);
        mBtnEraser = mRootView.findViewById(R.id.rl_btn_eraser);
        mBtnBrush.setOnClickListener(this);
        mBtnEraser.setOnClickListener(this);
        SeekBar seekBar = mRootView.findViewById(R.id.sb_blur);
        seekBar.setMax(100);
        seekBar.setProgress(mStrength);
        seekBar.setOnSeekBarChangeListener(this);

        mScrawlGLTool = new BlurScrawlController(mActivity, mGLSurfaceView, mUpShowView, mGLConfig);
        initGLTool();
        mScrawlGLTool.setPenSize(mDefaultPenSize);
        brushSelected();
        loadBitmaps();
    }

    /** Makes the blurred picture for the current strength off the main thread and hands it over. */
    private void loadBitmaps() {
        final int strength = mStrength;
        final Bitmap source = mEditController.getNativeBitmap().getImage();
        ThreadPools.getExecutor().execute(() -> {
            Bitmap blurred = blur(source, strength);
            Bitmap mask = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            NativeBitmap motion = NativeBitmap.createBitmap(source);
            NativeBitmap blurBg = NativeBitmap.createBitmap(blurred);
            NativeBitmap blurMask = NativeBitmap.createBitmap(mask);
            mScrawlGLTool.applyBitmaps(motion, blurBg, blurMask, true);
            mScrawlGLTool.requestRender();
        });
    }

    /**
     * Blurs by scaling down (1/2 .. 1/24 of the size as strength grows) and back up with
     * filtering, twice, which gives a soft box-like blur.
     */
    static Bitmap blur(Bitmap source, int strength) {
        int w = source.getWidth();
        int h = source.getHeight();
        int factor = 2 + Math.max(0, Math.min(100, strength)) * 22 / 100;
        int sw = Math.max(1, w / factor);
        int sh = Math.max(1, h / factor);
        Bitmap small = Bitmap.createScaledBitmap(source, sw, sh, true);
        Bitmap smaller = Bitmap.createScaledBitmap(small, Math.max(1, sw / 2), Math.max(1, sh / 2), true);
        Bitmap back = Bitmap.createScaledBitmap(smaller, sw, sh, true);
        Bitmap result = Bitmap.createScaledBitmap(back, w, h, true);
        small.recycle();
        smaller.recycle();
        back.recycle();
        return result;
    }

    private void brushSelected() {
        mCurrentMode = Mode.SCRAWL_SEVERE;
        mScrawlGLTool.selectRChannel();
        mBtnBrush.setSelected(true);
        mBtnEraser.setSelected(false);
    }

    private void eraserSelected() {
        mCurrentMode = Mode.ERASER;
        mScrawlGLTool.switchToEraserMode();
        mBtnBrush.setSelected(false);
        mBtnEraser.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_btn_brush) {
            brushSelected();
        } else if (id == R.id.rl_btn_eraser) {
            eraserSelected();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onScrawlStart() {
        if (!mScrawled) {
            mScrawled = true;
            EventLogger.logEvent("tools_blur_use");
        }
    }

    @Override
    protected void onScrawlUp() {
        updateButtonStatus();
    }

    @Override
    public boolean hasEffect() {
        return mScrawled;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mStrength = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        loadBitmaps();
    }

    @Override
    protected void ok() {
        if (!hasEffect()) {
            cancel();
            return;
        }
        mScrawlGLTool.addCompletionCallback(() -> mHandler.post(BlurFragment.super::ok));
    }

    @Override
    protected void statisticsOk() {
        super.statisticsOk();
        EventLogger.logEvent("tools_blur_save");
    }

    @Override
    protected void statisticsCancel() {
        EventLogger.logEvent("tools_blur_discard");
    }
}
