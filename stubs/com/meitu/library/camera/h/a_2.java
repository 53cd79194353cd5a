// Stand-in for the Meitu camera SDK's obfuscated pinch-zoom/fling gesture component (h.a): a plain gesture listener base
// that takes the preview's touches (the camera joins it to the preview view) and reports pinches as zoom values.
package com.meitu.library.camera.h;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.meitu.library.camera.MTCamera;

public class a_2 extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    /** Zoom listener: b = begin, a(zoom) = zoom, a() = end. */
    public interface a_3 {
        void b();
        void a(float zoom);
        void a();
    }

    protected final a_3 zoomListener;

    private MTCamera camera;
    private GestureDetector gestures;
    private ScaleGestureDetector pinches;
    private float zoom;
    private boolean multiTouch;

    public a_2(a_3 zoomListener, boolean detectZoomStart) {
        this.zoomListener = zoomListener;
    }

    /** Called by the camera: the preview view's touches come here from now on. */
    public void attach(MTCamera camera, View preview) {
        this.camera = camera;
        gestures = new GestureDetector(preview.getContext(), this);
        pinches = new ScaleGestureDetector(preview.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                MTCamera.h info = a_2.this.camera.r();
                if (info == null || !info.v()) return false;
                zoom = info.m();
                if (zoomListener != null) zoomListener.b();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                MTCamera.h info = a_2.this.camera.r();
                if (info == null) return false;
                zoom = Math.max(info.h(), Math.min(info.u(), zoom * detector.getScaleFactor()));
                if (zoomListener != null) zoomListener.a(zoom);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (zoomListener != null) zoomListener.a();
            }
        });
        preview.setOnTouchListener(this);
    }

    /** The preview's touches: pinches zoom; one-finger touches go to the gesture callbacks (down, flings). */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        pinches.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) multiTouch = false;
        if (!multiTouch && event.getPointerCount() > 1) {
            multiTouch = true;
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            gestures.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!multiTouch) gestures.onTouchEvent(event);
        return true;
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
