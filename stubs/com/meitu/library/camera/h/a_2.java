// Stand-in for the Meitu camera SDK's obfuscated pinch-zoom/fling gesture component (h.a): a plain gesture listener base.
package com.meitu.library.camera.h;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class a_2 extends GestureDetector.SimpleOnGestureListener {
    /** Zoom listener: b = begin, a(zoom) = zoom, a() = end. */
    public interface a_3 {
        void b();
        void a(float zoom);
        void a();
    }

    protected final a_3 zoomListener;
    protected final boolean detectZoomStart;

    public a_2(a_3 zoomListener, boolean detectZoomStart) {
        this.zoomListener = zoomListener;
        this.detectZoomStart = detectZoomStart;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) return false;
        return e2.getX() > e1.getX() ? onFlingFromLeftToRight(e1, e2, velocityX, velocityY)
                : onFlingFromRightToLeft(e1, e2, velocityX, velocityY);
    }

    public boolean onFlingFromLeftToRight(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public boolean onFlingFromRightToLeft(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
