package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvaria.library.common.util.ThreadPools;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.h.c_2;
import com.meitu.library.opengl.tune.BaseTuneGroup;
import com.meitu.library.opengl.widget.UpShowView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.PenSizeAdjustController;

/**
 * A brush tool over the GL surface: the user paints the effect on the photo. The subclass builds
 * mScrawlGLTool (with mUpShowView and mGLConfig) and calls initGLTool(); undo and redo go to the
 * tool, and the mode buttons switch between the brush kinds and the eraser. OK hands the tool's
 * result to the EditController (saveOperate) before the screen closes.
 */
public abstract class BaseScrawlFragment<T extends c_2> extends BaseOpenGlFragment implements View.OnClickListener {

    public enum Mode {
        SCRAWL_MILD, SCRAWL_SEVERE, ERASER, BLURRY, PEN_SIZE
    }

    protected T mScrawlGLTool;
    protected UpShowView mUpShowView;
    protected com.meitu.library.opengl.d.a_2 mGLConfig;
    protected Mode mCurrentMode = Mode.SCRAWL_MILD;
    protected Mode mLastMode = Mode.SCRAWL_MILD;
    protected float mDefaultPenSize;
    /** The pen's smallest and largest size when a screen sets its own range; 0 when unset. */
    protected float mMinPenSize;
    protected float mMaxPenSize;

    private PenSizeAdjustController mPenSizeAdjustController;

    @Override
    protected void initMembers() {
        super.initMembers();
        mGLConfig = new com.meitu.library.opengl.d.a_2();
        mDefaultPenSize = getResources().getDisplayMetrics().widthPixels / 30.0f;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        mUpShowView = mRootView.findViewById(R.id.up_show_view);
        if (mUpShowView == null && mActivity != null) {
            mUpShowView = mActivity.findViewById(R.id.up_show_view);
        }
        if (btnUndo != null) {
            btnUndo.setOnClickListener(this);
            btnUndo.setEnabled(false);
        }
        if (btnRedo != null) {
            btnRedo.setOnClickListener(this);
            btnRedo.setEnabled(false);
        }
        if (btnOri != null) {
            btnOri.setVisibility(View.GONE);
        }
        View eraser = mRootView.findViewById(R.id.rl_btn_eraser);
        if (eraser != null) {
            eraser.setOnTouchListener(this);
        }
    }

    /**
     * Puts the tool built by the subclass on the surface and follows the strokes, so the buttons
     * follow the tool's history.
     */
    protected void setDefaultPenSize(float size) {
        mDefaultPenSize = size;
    }

    protected void setDefaultPenRange(float min, float max) {
        mMinPenSize = min;
        mMaxPenSize = max;
    }

    /** Sets the brush from a slider's 0-100 progress, within the screen's range when it has one. */
    protected void setPenSize(int progress) {
        float size = mMaxPenSize > 0
                ? mMinPenSize + (mMaxPenSize - mMinPenSize) * progress / 100f
                : mDefaultPenSize * (0.3f + progress / 100f) * 2f;
        if (mUpShowView != null) {
            mUpShowView.setPenSize(size);
        }
        if (mScrawlGLTool != null) {
            mScrawlGLTool.setPenSize(size);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initGLTool() {
        if (mScrawlGLTool == null) {
            return;
        }
        mScrawlGLTool.i();
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setOnTouchListener((v, event) -> {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        onScrawlStart();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.post(() -> {
                            if (!isDestroyView) {
                                updateButtonStatus();
                                onScrawlUp();
                            }
                        });
                        break;
                    default:
                        break;
                }
                return false;
            });
        }
        updateButtonStatus();
    }

    /**
     * Adds the pen-size slider (with its value bubble) to the screen: while adjusting, the brush
     * area is shown at the new size and the previous mode comes back afterwards.
     */
    protected void addPenSizeAdjustFunction(View rootView, View textView) {
        mPenSizeAdjustController = new PenSizeAdjustController(mActivity, rootView, (TextView) textView);
        mPenSizeAdjustController.setPenSizeAdjustListener(new PenSizeAdjustController.PenSizeAdjustListener() {
            @Override
            public void onPenSizeButtonClick() {
                if (mCurrentMode != Mode.PEN_SIZE) {
                    mLastMode = mCurrentMode;
                    clearIconStatus();
                    mCurrentMode = Mode.PEN_SIZE;
                    mPenSizeAdjustController.showSeekBar();
                } else {
                    mPenSizeAdjustController.hideSeekBar();
                    selectLastMode();
                }
            }

            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                setPenSize(progress);
                if (mUpShowView != null) {
                    mUpShowView.setVisibility(View.VISIBLE);
                }
                onSeekBarProgress(progress);
            }
        });
    }

    /** Shows the brush area over the photo while a mode button is pressed. */
    protected boolean onTouchShowScrawlAreaAnim(MotionEvent event) {
        if (mUpShowView == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mUpShowView.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUpShowView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        return true;
    }

    /** Brings back the mode that was active before the pen-size slider; subclasses light its button. */
    protected void selectLastMode() {
        if (mPenSizeAdjustController != null) {
            mPenSizeAdjustController.hideSeekBar();
        }
        if (mCurrentMode == Mode.PEN_SIZE) {
            mCurrentMode = mLastMode;
        }
    }

    /** Un-highlights the button of mCurrentMode; subclasses reset their icons. */
    protected void clearIconStatus() {
    }

    protected void eraserBtnSelected() {
        clearIconStatus();
        mCurrentMode = Mode.ERASER;
    }

    protected void onScrawlStart() {
        dismissCompareTipPopupWindow();
    }

    protected void onScrawlUp() {
        showOrDismissCompareTip();
    }

    protected void onSeekBarProgress(int progress) {
    }

    /** After the first stroke the compare tip points at the compare button. */
    protected void showOrDismissCompareTip() {
        if (mScrawlGLTool != null && mScrawlGLTool.D() && btnOri != null) {
            showCompareTipPopupWindow(btnOri);
        } else {
            dismissCompareTipPopupWindow();
        }
    }

    @Override
    protected void updateButtonStatus() {
        super.updateButtonStatus();
        if (mScrawlGLTool == null) {
            return;
        }
        boolean canUndo = mScrawlGLTool.D();
        if (btnUndo != null) {
            btnUndo.setEnabled(canUndo);
        }
        if (btnRedo != null) {
            btnRedo.setEnabled(mScrawlGLTool.C());
        }
        if (btnOri != null) {
            btnOri.setVisibility(canUndo ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void ok() {
        if (isSaveing) {
            return;
        }
        saveOperate();
    }

    /**
     * Reads the painted result off the main thread and, when something was painted, applies it as
     * a new step; then the screen closes as applied.
     */
    protected void saveOperate() {
        isSaveing = true;
        final T tool = mScrawlGLTool;
        if (tool == null || mEditController == null) {
            super.ok();
            return;
        }
        ThreadPools.execute(() -> {
            // Painted strokes, or a whole-picture setting the screen reports (hasEffect).
            if (tool.D() || hasEffect()) {
                tool.setShowMode(BaseTuneGroup.ShowMode.SHOW_REDRAW);
                NativeBitmap result = tool.getResultBitmap();
                if (result != null) {
                    mEditController.setResultBitmap(result);
                }
            }
            mHandler.post(BaseScrawlFragment.super::ok);
        });
    }

    @Override
    public void onClick(View v) {
        if (mScrawlGLTool == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_undo) {
            mScrawlGLTool.X();
        } else if (id == R.id.btn_redo) {
            mScrawlGLTool.Y();
        } else {
            return;
        }
        updateButtonStatus();
    }

    /** A finger down on the eraser button (rl_btn_eraser) selects the eraser. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.rl_btn_eraser && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            eraserBtnSelected();
        }
        return super.onTouch(v, event);
    }
}
