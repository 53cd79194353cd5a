// Stand-in for the Meitu OpenGL image library's MTGLSurfaceView: a plain ImageView that shows the current bitmap.
package com.meitu.library.opengl;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MTGLSurfaceView extends ImageView {
    /** The renderer handle: c() gives the rect the image is shown in, in view pixels. */
    public class Renderer {
        public RectF c() {
            RectF rect = new RectF();
            if (getDrawable() != null) {
                rect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
                getImageMatrix().mapRect(rect);
                rect.offset(getPaddingLeft(), getPaddingTop());
            } else {
                rect.set(0, 0, getWidth(), getHeight());
            }
            return rect;
        }
    }

    public final Renderer glRenderer = new Renderer();
    private final float[] projection = new float[16];
    private com.meitu.library.opengl.listener.a_2 gestureListener;

    public MTGLSurfaceView(Context context) {
        this(context, null);
    }

    public MTGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Matrix.setIdentityM(projection, 0);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public float[] getProjectionMatrix() {
        return projection;
    }

    /** The surface's own gesture handling; a touch listener set by a screen comes first. */
    public void setGestureListener(com.meitu.library.opengl.listener.a_2 listener) {
        gestureListener = listener;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (gestureListener != null && gestureListener.onTouch(this, event)) {
            return true;
        }
        return super.onTouchEvent(event) || gestureListener != null;
    }

    /** GLSurfaceView's overlay ordering; nothing to order for a plain view. */
    public void setZOrderMediaOverlay(boolean overlay) {
    }

    public void requestRender() {
        postInvalidate();
    }
}
