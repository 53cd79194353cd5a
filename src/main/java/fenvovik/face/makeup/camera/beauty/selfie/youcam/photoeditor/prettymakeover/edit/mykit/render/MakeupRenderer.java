/*
 * Draws stacked makeup layers with an ArKernel. a() runs the base step and prepareFrame, then
 * renders once per layer index, swapping the z and A slots whenever the kernel returns A[1]. It
 * finishes with the clear colour and B(). k() releases the kernel and m() pauses it, each after
 * its base call.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.render;

import android.content.Context;
import android.opengl.GLES10;

import com.meitu.library.opengl.d.a_2;
import com.meitu.library.opengl.tune.e_2;

import java.nio.FloatBuffer;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.core.ar.ArKernel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager.MakeupLayerSelector;

public class MakeupRenderer extends e_2 {
    private ArKernel makeupFilter;
    private int makeupCount;

    public MakeupRenderer(Context context) {
        super(context, 2);
    }

    private void prepareFrame() {
        c(0);
        G.a(F, x_2, y, true);
        A();
    }

    // swaps source and target textures after rendering into the target
    private void swapTextures() {
        int tempTexture = z[0];
        z[0] = z[1];
        z[1] = tempTexture;

        int tempTextureArea = A[0];
        A[0] = A[1];
        A[1] = tempTextureArea;
    }

    public void setMakeup(int makeupCount, ArKernel makeupFilter) {
        this.makeupCount = makeupCount;
        this.makeupFilter = makeupFilter;
    }

    @Override
    protected void k() {
        super.k();
        if( makeupFilter != null ){
            makeupFilter.release();
        }
    }

    @Override
    protected void m() {
        super.m();
        if( makeupFilter != null ){
            makeupFilter.pause();
        }
    }

    @Override
    public void a(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.a(texture, cubeBuffer, textureBuffer);
        prepareFrame();

        if( makeupFilter != null ){
            // Each pass calls MakeupLayerSelector.selectFace(i) first; with makeupCount 3 that is
            // selectFace(0), (1) and (2) with up to three swaps, and a count of 0 or less renders
            // nothing.
            for (int i = 0; i < makeupCount; i++) {
                MakeupLayerSelector.selectFace(i);
                // Argument order differs from FilterRenderer: both z slots come before both A
                // slots.
                if (makeupFilter.render(z[0], z[1], A[0], A[1], j_2, k_2) == A[1]) {
                    swapTextures();
                }
            }
        }
        GLES10.glClearColor(a_2.i, a_2.j, a_2.k, 1.0F);
        B();
    }
}
