// Stand-in for the Meitu OpenGL image library's ImageGLTool: shows a bitmap on an MTGLSurfaceView (plain ImageView) with gestures on/off.
package com.meitu.library.opengl.tools;

import android.content.Context;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;

public class ImageGLTool {
    private final MTGLSurfaceView surfaceView;

    public ImageGLTool(Context context, MTGLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setBitmap(NativeBitmap bitmap) {
        if (surfaceView != null && bitmap != null) surfaceView.setImageBitmap(bitmap.getImage());
    }

    public void requestRender() {
        if (surfaceView != null) surfaceView.requestRender();
    }

    public void resetMatrix() {
        if (surfaceView != null) surfaceView.setImageMatrix(null);
    }

    public void enableGesture() { }
    public void disableGesture() { }
    public void stopAnimation() { }

    /** Back to the original position; the runnable runs after. */
    public void animateToOrigin(Runnable after) {
        resetMatrix();
        if (after != null) after.run();
    }

    public void moveToOrigin(Runnable after) {
        resetMatrix();
        if (after != null) after.run();
    }
}
