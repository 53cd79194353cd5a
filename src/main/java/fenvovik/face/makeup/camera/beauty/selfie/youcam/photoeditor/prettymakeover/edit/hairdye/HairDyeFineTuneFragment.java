/*
 * Turns brush strokes into hair dye. Each finished stroke mask is copied into mStrokes, the
 * strokes in effect are merged into one mask, and HairDyeTool dyes that union on a pool thread
 * before the view shows the tool's bitmap. mStep counts the strokes in effect, and undo and redo
 * move it in step with the tool's own history. The tool is shared between the main thread and
 * background passes under its own monitor, and mToolReleased stops any pass once onDestroyView has
 * released it. OK commits the tool's result to the model off the main thread and then runs the
 * base ok on the main thread.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.framework.analytics.EventLogger;

import com.lanvaria.library.common.util.ThreadPools;
import com.meitu.library.util.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.RemoveWrinkleView;

/**
 * Hair dye fine tune (/HairDyeFragment/HairDyeFineTuneFragment): the user paints the hair area
 * with a brush and each stroke dyes it with the colour and strength handed over by
 * HairDyeFragment. Undo/redo walk the strokes; OK hands the result to the editor.
 */
public class HairDyeFineTuneFragment extends BaseEditFragment implements RemoveWrinkleView.OnRemoveWrinkleCallback,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Base pen diameter, a thirtieth of the screen width. For example, a 1080 px wide screen gives
     * 36, so the first pen is 36 × 1.8 ≈ 64 px.
     */
    private final float defaultPenSize = DensityUtils.getScreenWidth() / 30f;
    private RemoveWrinkleView mRemoveWrinkleView;
    private ImageButton mBtnUndo;
    private ImageButton mBtnRedo;
    private HairDyeTool mTool;
    /**
     * A value of 0 means no colour was handed over, and onRemoveWrinkle then throws every stroke
     * away.
     */
    private int mColor;
    private int mAlpha;
    /** Painted strokes; the first mStep of them are in effect. */
    private final List<Bitmap> mStrokes = new ArrayList<>();
    private int mStep;
    /**
     * Set while a dye pass runs. New strokes and undo/redo clicks are ignored meanwhile, so mStep
     * cannot drift from the tool's history.
     */
    private boolean mIsProcessing;
    /**
     * Written under the tool's monitor in onDestroyView and read under the same monitor by
     * background passes before they touch the tool.
     */
    private boolean mToolReleased;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_hair_dye_fine_tune;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // Without arguments mColor stays 0 and mAlpha stays at its field default, so no stroke is
        // ever dyed.
        if (getArguments() != null) {
            mColor = getArguments().getInt(HairDyeFragment.ARGS_DYE_COLOR, 0);
            mAlpha = getArguments().getInt(HairDyeFragment.ARGS_DYE_ALPHA, 50);
        }
        ((TextView) mRootView.findViewById(R.id.tv_title)).setText(R.string.hair_dye_fine_tune);
        mRemoveWrinkleView = mRootView.findViewById(R.id.remove_wrinkle_view);
        mBtnUndo = mRootView.findViewById(R.id.btn_undo);
        mBtnRedo = mRootView.findViewById(R.id.btn_redo);
        mBtnUndo.setOnClickListener(this);
        mBtnRedo.setOnClickListener(this);
        SeekBar penSize = mRootView.findViewById(R.id.sb_scale);
        // Set before the listener is attached, so onProgressChanged does not fire here. The 1.8
        // factor below matches what the formula gives for 60: (0.6 + 0.3) × 2 = 1.8.
        penSize.setProgress(60);
        penSize.setOnSeekBarChangeListener(this);

        mTool = new HairDyeTool(mEditController);
        mRemoveWrinkleView.setImgProjection(mGLSurfaceView.getProjectionMatrix());
        mRemoveWrinkleView.setPenSize((int) (defaultPenSize * 1.8f));
        mRemoveWrinkleView.setOnRemoveWrinkleCallback(this);
        mRemoveWrinkleView.enterEraseMode();
        // The view starts from the tool's current bitmap and is refreshed from it after every
        // pass, undo or redo.
        mRemoveWrinkleView.setImage(mTool.getBitmap());
        refreshUndoButtons();
    }

    @Override
    public void onRemoveWrinkle(final Bitmap mask) {
        // A busy tool or a missing colour drops the stroke. Only the drawn path is cleared, and no
        // history changes.
        if (mIsProcessing || mColor == 0) {
            mRemoveWrinkleView.clearPath();
            return;
        }
        mIsProcessing = true;
        // Strokes past mStep are undone ones, and a new stroke ends that redo branch. For example,
        // with 3 strokes and mStep 1, two are removed, the new one is added, and mStep becomes 2.
        while (mStrokes.size() > mStep) {
            mStrokes.remove(mStrokes.size() - 1);
        }
        // Kept as a copy so the list does not share the bitmap the view passed in.
        mStrokes.add(mask.copy(Bitmap.Config.ARGB_8888, false));
        mStep = mStrokes.size();
        // Each pass dyes the union of every stroke in effect, not just the newest, so the result
        // always reflects the whole history up to mStep.
        ThreadPools.getExecutor().execute(() -> {
            synchronized (mTool) {
                if (mToolReleased) {
                    return;
                }
                mTool.applyDye(mColor, mAlpha, unionOfStrokes());
            }
            // Back on the main thread, the busy flag and path are reset even when the view is
            // gone, and only the image and button refresh are skipped.
            mHandler.post(() -> {
                mIsProcessing = false;
                mRemoveWrinkleView.clearPath();
                if (!isAdded() || isDestroyView) {
                    return;
                }
                mRemoveWrinkleView.setImage(mTool.getBitmap());
                refreshUndoButtons();
            });
        });
    }

    /**
     * Sizes the union from the first stroke and draws each of the first mStep strokes stretched to
     * that size, so overlapping areas merge. It is only called right after a stroke was added, so
     * the list is never empty here.
     */
    private Bitmap unionOfStrokes() {
        Bitmap first = mStrokes.get(0);
        Bitmap union = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(union);
        for (int i = 0; i < mStep; i++) {
            canvas.drawBitmap(mStrokes.get(i), null,
                    new android.graphics.Rect(0, 0, union.getWidth(), union.getHeight()), null);
        }
        return union;
    }

    @Override
    public void onTouchDown() {
    }

    @Override
    public void onTouchUp() {
    }

    @Override
    public void onClick(View v) {
        if (mIsProcessing) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_undo) {
            // mStep moves only when the tool reports that its history actually moved, which keeps
            // the two counts in step.
            if (mTool.undo()) {
                mStep--;
                mRemoveWrinkleView.setImage(mTool.getBitmap());
                refreshUndoButtons();
            }
        } else if (id == R.id.btn_redo) {
            if (mTool.redo()) {
                mStep++;
                mRemoveWrinkleView.setImage(mTool.getBitmap());
                refreshUndoButtons();
            }
        }
    }

    private void refreshUndoButtons() {
        // Guards calls made before initWidgets has built the tool and the buttons.
        if (mTool == null || mBtnUndo == null) {
            return;
        }
        mBtnUndo.setEnabled(mTool.canUndo());
        mBtnRedo.setEnabled(mTool.canRedo());
    }

    @Override
    public boolean hasEffect() {
        // There is an effect as long as the tool has any step it can undo.
        return mTool != null && mTool.canUndo();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mRemoveWrinkleView.showPenCircle();
        // The pen scales from 0.6× the base at progress 0 to 2.6× at 100. For example, with a base
        // of 36 and progress 50, (0.5 + 0.3) × 2 × 36 = 57.6, which truncates to 57.
        mRemoveWrinkleView.setPenSize((int) (defaultPenSize * ((progress / 100f + 0.3f) * 2)));
        mRemoveWrinkleView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // After dragging, the pen preview circle gives way to brushing again.
        mRemoveWrinkleView.enterEraseMode();
        mRemoveWrinkleView.invalidate();
    }

    @Override
    protected void ok() {
        // With nothing to keep, OK behaves as cancel.
        if (!hasEffect()) {
            cancel();
            return;
        }
        statisticsProcessed();
        // The commit runs in the background, and the base ok is posted to the main thread only
        // after it has finished.
        ThreadPools.runOnBackground(() -> {
            mTool.commitToModel();
            mHandler.post(HairDyeFineTuneFragment.super::ok);
        });
    }

    @Override
    protected void statisticsOk() {
        super.statisticsOk();
        EventLogger.logEvent("retouch_hairdye_finetune_save");
    }

    @Override
    public void onDestroyView() {
        if (mTool != null) {
            // Releasing under the monitor waits for a running pass to end, and later passes see
            // the flag and skip.
            synchronized (mTool) {
                mTool.release();
                mToolReleased = true;
            }
        }
        super.onDestroyView();
    }
}
