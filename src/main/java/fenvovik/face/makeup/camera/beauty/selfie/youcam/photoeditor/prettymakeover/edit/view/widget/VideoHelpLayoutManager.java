/*
 * Lays out a RecyclerView list linearly and replaces the default scroller with its own for smooth
 * scrolls. Each smooth scroll gets a new scroller aimed at the requested position.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class VideoHelpLayoutManager extends LinearLayoutManager {
    public VideoHelpLayoutManager(Context context) {
        super(context);
    }

    public VideoHelpLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh scroller is built per call, since a smooth scroller targets one position for one
        // run.
        RecyclerView.SmoothScroller smoothScroller = new StartSnapSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }

    /**
     * An inner class, so it can reach the enclosing manager to get the scroll direction.
     */
    private class StartSnapSmoothScroller extends LinearSmoothScroller {
        public StartSnapSmoothScroller(Context context) {
            super(context);
        }

        // -1 snaps the target item to the start
        @Override
        protected int j() {
            return -1;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return VideoHelpLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }
    }
}
