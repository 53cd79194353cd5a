/*
 * Builds a SeekBar in code, starts it hidden at 50 of 100, and adds it along the bottom of the
 * root when the root is a ViewGroup. User drags write the progress into the value view, and every
 * progress change, whether from the user or not, goes to the listener. showSeekBar and hideSeekBar
 * toggle the bar, and hiding also hides the value view.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

/**
 * The pen-size slider of the brush tools. The slider (0..100) is laid over the bottom of the
 * tool's root view while shown; its value is shown in the given text view while dragging. A view
 * with id btn_pen_size in the root view, when present, is the pen-size button.
 */
public class PenSizeAdjustController {

    /**
     * Callbacks for the owning tool; while no listener is set, button clicks and progress changes
     * are not forwarded.
     */
    public interface PenSizeAdjustListener {
        void onPenSizeButtonClick();

        void onProgressChanged(int seekBarProgress, boolean fromUser);
    }

    private static final int DEFAULT_PROGRESS = 50;
    private final TextView valueView;
    private final SeekBar seekBar;
    private PenSizeAdjustListener listener;

    public PenSizeAdjustController(Activity activity, View rootView, TextView valueView) {
        this.valueView = valueView;
        seekBar = new SeekBar(activity);
        seekBar.setMax(100);
        seekBar.setProgress(DEFAULT_PROGRESS);
        seekBar.setVisibility(View.GONE);
        // When the root is not a ViewGroup the bar is never attached, so showing or hiding it has
        // no visible effect.
        if (rootView instanceof ViewGroup) {
            // The 24 dp side margins and the 120 dp gap above the bottom edge are converted to
            // pixels with the screen density; at density 3 they are 72 and 360 px.
            int margin = Math.round(24 * activity.getResources().getDisplayMetrics().density);
            int bottom = Math.round(120 * activity.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.setMargins(margin, 0, margin, bottom);
            ((ViewGroup) rootView).addView(seekBar, params);
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The value view is updated only for user drags, so a setProgress from code does
                // not pop it up; it stays visible until the touch ends.
                if (PenSizeAdjustController.this.valueView != null && fromUser) {
                    PenSizeAdjustController.this.valueView.setText(String.valueOf(progress));
                    PenSizeAdjustController.this.valueView.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onProgressChanged(progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Hides the value view when the finger lifts, pairing with the show in
                // onProgressChanged.
                if (PenSizeAdjustController.this.valueView != null) {
                    PenSizeAdjustController.this.valueView.setVisibility(View.GONE);
                }
            }
        });
        // The button is optional: a null root or a layout without btn_pen_size leaves no click
        // handler.
        View button = rootView == null ? null : rootView.findViewById(R.id.btn_pen_size);
        if (button != null) {
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPenSizeButtonClick();
                }
            });
        }
    }

    public void setPenSizeAdjustListener(PenSizeAdjustListener listener) {
        this.listener = listener;
    }

    public void showSeekBar() {
        seekBar.setVisibility(View.VISIBLE);
    }

    public void hideSeekBar() {
        seekBar.setVisibility(View.GONE);
        if (valueView != null) {
            valueView.setVisibility(View.GONE);
        }
    }
}
