/*
 * Binds a MakeupRenderer to a surface view; the layer count and kernel are fixed at construction
 * and handed to setMakeup on d before w() runs, and v() builds the renderer with c.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.render;

import android.content.Context;

import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.h.d_2;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.core.ar.ArKernel;

public class MakeupRenderView extends d_2<MakeupRenderer> {


    public MakeupRenderView(Context context,MTGLSurfaceView surfaceView,int makeupCount,ArKernel makeupFilter) {
        super(context,surfaceView, null);
        d.setMakeup(makeupCount,makeupFilter);
        w();
    }

    @Override
    protected MakeupRenderer v() {
        return new MakeupRenderer(c);
    }
}
