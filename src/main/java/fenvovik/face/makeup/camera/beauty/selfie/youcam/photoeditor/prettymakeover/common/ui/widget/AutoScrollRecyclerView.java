/*
 * Moves the strip STEP_PX pixels horizontally every FRAME_MS by re-posting one Runnable to the
 * view's queue, about 125 px a second at 2 px per 16 ms. The running and paused flags together
 * decide whether the Runnable posts itself again.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal strip that keeps scrolling by itself: a few pixels each frame while started and not
 * paused.
 */
public class AutoScrollRecyclerView extends RecyclerView {
    private static final int STEP_PX = 2;
    private static final long FRAME_MS = 16;

    private boolean running;
    private boolean paused;

    /**
     * When running is false or paused is true, the Runnable returns without re-posting, which ends
     * the chain.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (running && !paused) {
                scrollBy(STEP_PX, 0);
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public AutoScrollRecyclerView(Context context) {
        super(context);
    }

    public AutoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartPosition(int position) {
        scrollToPosition(position);
    }

    public void startAutoScroll() {
        running = true;
        paused = false;
        // Clearing any queued step first keeps repeated calls from starting parallel chains that
        // would add up the speed.
        removeCallbacks(scrollStep);
        post(scrollStep);
    }

    public void pauseAutoScroll() {
        paused = true;
        removeCallbacks(scrollStep);
    }

    public void resumeAutoScroll() {
        // Does nothing unless the strip is started and paused, so it cannot revive a stopped strip
        // or double a live one.
        if (running && paused) {
            paused = false;
            post(scrollStep);
        }
    }

    public void stopAutoScroll() {
        // paused is left as it is; startAutoScroll resets it.
        running = false;
        removeCallbacks(scrollStep);
    }
}
