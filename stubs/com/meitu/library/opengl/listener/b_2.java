// Stand-in for the Meitu OpenGL image library's obfuscated scrawl gesture listener (listener.b): a surface touch listener.
package com.meitu.library.opengl.listener;

import android.view.MotionEvent;
import android.view.View;

import com.meitu.library.opengl.MTGLSurfaceView;

public class b_2 extends a_2 {
    public b_2(MTGLSurfaceView surfaceView) {
        super(surfaceView);
    }

    /** Long-press hook (the app only clears it). */
    public void a(View.OnLongClickListener longPress) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
