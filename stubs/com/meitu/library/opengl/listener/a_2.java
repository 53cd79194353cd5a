// Stand-in for the Meitu OpenGL image library's obfuscated surface gesture listener base (listener.a): a touch listener bound to an MTGLSurfaceView.
package com.meitu.library.opengl.listener;

import android.view.MotionEvent;
import android.view.View;

import com.meitu.library.opengl.MTGLSurfaceView;

public abstract class a_2 implements View.OnTouchListener {
    public a_2(MTGLSurfaceView surfaceView) {
    }

    @Override
    public abstract boolean onTouch(View v, MotionEvent event);
}
