/*
 * Base of bitmap tools that have no GL effect. After the enter animation, the controller's current
 * image becomes mSource. Each requestProcess call snapshots the source and progress, runs process
 * on a single worker thread, and posts the result back. Only the newest request is kept as
 * mResult, which is previewed through an EventBus NativeBitmapHolder. OK pushes mResult into the
 * EditController before the base apply. Compare and Cancel repost the controller's own bitmap, so
 * the preview always returns to one of those two pictures.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meitu.core.types.NativeBitmap;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.NativeBitmapHolder;

/**
 * A tool that turns the controller's current picture into a new one with plain bitmap work: a
 * slider (0..100) and optional option buttons drive {@link #process(Bitmap, int)}, run off the main
 * thread; the preview goes to the edit surface, the compare button shows the current picture while
 * held, OK hands the result to the EditController and Cancel puts the current picture back.
 */
public abstract class BaseBitmapAdjustFragment extends BaseOpenGlFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * One worker thread, so process calls run one at a time in the order they were requested.
     */
    private ExecutorService mExecutor;
    protected SeekBar mSeekBar;
    protected TextView mSeekBarText;
    protected LinearLayout mOptionsLayout;
    protected int mProgress;
    private Bitmap mSource;
    /**
     * Written and read on the main thread through the handler, but volatile so other threads see
     * the latest value.
     */
    private volatile Bitmap mResult;
    /**
     * Counter of processing requests; a result is shown only if its number still equals this
     * counter.
     */
    private int mRequest;

    /** The title shown over the tool. */
    protected abstract int getTitleRes();

    /** The new picture for this slider value; source is not to be changed. */
    protected abstract Bitmap process(Bitmap source, int progress);

    /** Whether the slider is shown; tools driven by buttons only return false. */
    protected boolean hasSeekBar() {
        return true;
    }

    protected int getDefaultProgress() {
        return 50;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_adjust;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        mExecutor = Executors.newSingleThreadExecutor();
        ((TextView) mRootView.findViewById(R.id.tv_edit_fragment_title)).setText(getTitleRes());
        mSeekBar = mRootView.findViewById(R.id.sb_adjust);
        mSeekBarText = mRootView.findViewById(R.id.sb_text_view);
        mOptionsLayout = mRootView.findViewById(R.id.ll_adjust_options);
        // The progress starts at the tool's default whether or not the slider is shown, so
        // button-only tools still pass a value to process.
        mProgress = getDefaultProgress();
        if (hasSeekBar()) {
            mSeekBar.setMax(100);
            mSeekBar.setProgress(mProgress);
            mSeekBar.setOnSeekBarChangeListener(this);
        } else {
            mSeekBar.setVisibility(View.GONE);
        }
        // The number label appears only while the slider is being dragged.
        mSeekBarText.setVisibility(View.GONE);
        if (btnOri != null) {
            // Hidden until a result that differs from the source exists; requestProcess shows it
            // again.
            btnOri.setVisibility(View.GONE);
        }
        initOptions(mOptionsLayout);
    }

    /** Adds the tool's option buttons, if any. */
    protected void initOptions(LinearLayout optionsLayout) {
    }

    /** Adds an option button with the given text to the options row. */
    protected TextView addOption(int textRes, View.OnClickListener listener) {
        TextView option = new TextView(mActivity);
        option.setText(textRes);
        int pad = (int) (getResources().getDisplayMetrics().density * 12);
        option.setPadding(pad, pad, pad, pad);
        option.setOnClickListener(listener);
        mOptionsLayout.addView(option, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return option;
    }

    @Override
    protected void onFragmentAttachAnimEnd() {
        super.onFragmentAttachAnimEnd();
        if (mEditController != null && mEditController.getNativeBitmap() != null) {
            // The source is read only after the enter animation, so heavy processing does not
            // stall the slide-in. Button-only tools get no automatic first pass and must call
            // requestProcess themselves.
            mSource = mEditController.getNativeBitmap().getImage();
            if (hasSeekBar()) {
                requestProcess();
            }
        }
    }

    /** Recomputes the preview from the current settings. */
    protected void requestProcess() {
        // Source and progress are copied on the caller's thread, so a later slider move cannot
        // change a run already queued.
        final Bitmap source = mSource;
        if (source == null) {
            return;
        }
        final int progress = mProgress;
        // Each call takes a new number. If the slider stops at 30 and then at 70, the first result
        // comes back with request 1 while mRequest is 2, and it is dropped.
        final int request = ++mRequest;
        mExecutor.execute(() -> {
            final Bitmap result = process(source, progress);
            mHandler.post(() -> {
                // Stale results and results arriving after the view is gone are ignored, so an old
                // picture can never overwrite a newer preview.
                if (request != mRequest || isDestroyView) {
                    return;
                }
                mResult = result;
                showBitmap(result);
                if (btnOri != null) {
                    // The compare button is worth showing only when process produced a different
                    // bitmap object.
                    btnOri.setVisibility(result != null && result != source ? View.VISIBLE : View.GONE);
                }
            });
        });
    }

    private void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // A null result is never posted, so the preview keeps whatever it showed before.
            EventBus.getDefault().post(new NativeBitmapHolder(NativeBitmap.createBitmap(bitmap)));
        }
    }

    @Override
    public boolean hasEffect() {
        // Identity check: a tool whose process returns the source object itself counts as having
        // no effect, and OK then behaves like Cancel.
        return mResult != null && mResult != mSource;
    }

    @Override
    protected void onTouchOri(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mEditController != null) {
                    // While the button is held, the preview shows the controller's current
                    // picture, that is, the image before this tool.
                    EventBus.getDefault().post(new NativeBitmapHolder(mEditController.getNativeBitmap()));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the tool's result is shown again; if there is none yet, showBitmap
                // does nothing.
                showBitmap(mResult);
                break;
            default:
                break;
        }
    }

    @Override
    protected void ok() {
        // Guards against a second OK while the first is still saving.
        if (isSaveing) {
            return;
        }
        // With nothing to apply, OK takes the Cancel path, which also restores the preview.
        if (!hasEffect()) {
            cancel();
            return;
        }
        isSaveing = true;
        statisticsProcessed();
        // The controller must hold the new bitmap before super.ok, because the container's apply
        // reloads the image from the controller.
        mEditController.setResultBitmap(NativeBitmap.createBitmap(mResult));
        super.ok();
    }

    @Override
    protected void cancel() {
        if (mEditController != null && mEditController.getNativeBitmap() != null) {
            // Puts the unedited picture back on the surface before the exit animation.
            EventBus.getDefault().post(new NativeBitmapHolder(mEditController.getNativeBitmap()));
        }
        super.cancel();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only records the value; work starts in onStopTrackingTouch, so dragging does not queue a
        // run for every step.
        mProgress = progress;
        mSeekBarText.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mSeekBarText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mSeekBarText.setVisibility(View.GONE);
        // One processing pass per finished drag, using the last value recorded by
        // onProgressChanged.
        requestProcess();
    }

    /** A copy of source drawn through the colour matrix. */
    protected static Bitmap applyColorMatrix(Bitmap source, ColorMatrix matrix) {
        // A fresh bitmap of the same size, so the source is never written to; the colour filter
        // does the whole transform in a single draw.
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }

    @Override
    public void onDestroyView() {
        if (mExecutor != null) {
            // Interrupts the worker and drops queued runs; a result that is already posted is
            // still filtered out by the isDestroyView check.
            mExecutor.shutdownNow();
        }
        super.onDestroyView();
    }
}
