// Stand-in for the Meitu OpenGL image library's obfuscated image tool (h.k): shows a bitmap on an MTGLSurfaceView.
package com.meitu.library.opengl.h;

import android.content.Context;

import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.tune.BaseTuneGroup;

public class k extends d_2<BaseTuneGroup> {
    public k(Context context, MTGLSurfaceView surfaceView) {
        super(context, surfaceView, null);
    }

    /** Shows the bitmap. */
    public void b(NativeBitmap bitmap) {
        c(bitmap);
    }

    /** Restores the surface after clean(). */
    public void x() {
        if (shown != null) c(shown);
    }

    @Override
    protected BaseTuneGroup v() {
        return new BaseTuneGroup(c, 2);
    }
}
