// Stand-in for the Meitu OpenGL image library's obfuscated scrawl gesture listener (listener.b): a surface touch listener with an optional long-press hook.
package com.meitu.library.opengl.listener;

import android.view.MotionEvent;
import android.view.View;

import com.meitu.library.opengl.MTGLSurfaceView;

public class b_2 extends a_2 {
    private View.OnLongClickListener longPress;

    public b_2(MTGLSurfaceView surfaceView) {
        super(surfaceView);
    }

    public void a(View.OnLongClickListener longPress) {
        this.longPress = longPress;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
