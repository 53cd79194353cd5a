// Stand-in for the Meitu OpenGL image library's SmoothScrawlGLTool (skin-smoothing brush): a scrawl controller with mild/severe modes.
package com.meitu.library.opengl.tool;

import android.content.Context;

import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.h.c_2;
import com.meitu.library.opengl.tune.AbsBaseScrawlGroup;
import com.meitu.library.opengl.widget.UpShowView;

public class SmoothScrawlGLTool extends c_2<AbsBaseScrawlGroup> {
    public SmoothScrawlGLTool(Context context, MTGLSurfaceView surfaceView, UpShowView upShowView, com.meitu.library.opengl.d.a_2 config) {
        super(context, surfaceView, upShowView, config);
    }

    @Override
    protected AbsBaseScrawlGroup v() {
        return new AbsBaseScrawlGroup(c, 1, 3, 1);
    }

    public void setMildMode() {
        i = AbsBaseScrawlGroup.ScrawlMode.SCRAWL_MILD;
        d.a(i);
    }

    public void setSevereMode() {
        i = AbsBaseScrawlGroup.ScrawlMode.SCRAWL_SEVERE;
        d.a(i);
    }

    /** Ready to draw. */
    public void prepare() {
        i();
        w();
    }
}
