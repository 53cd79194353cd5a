/*
 * Applies a filter to each frame as a single pass over the two slots of z and A. a() runs the base
 * step and prepareFrame, then renders through renderer once filter data has been set. It swaps the
 * slots when the result equals A[1], and finishes by setting the clear colour and calling B().
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.render;

import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLES20;

import androidx.annotation.FloatRange;

import com.meitu.core.types.FaceData;
import com.meitu.library.opengl.d.a_2;
import com.meitu.library.opengl.tune.e_2;
import com.meitu.parse.FilterData;

import java.nio.FloatBuffer;

public class FilterRenderer extends e_2 {
    /**
     * Set once non-null filter data arrives and never cleared, so later null data leaves the
     * previous filter active.
     */
    private boolean hasFilter;
    /**
     * Starts at 0 until setIntensity is called; a() passes it to renderer.b on every frame.
     */
    private float intensity;
    private com.meitu.render.b_2 renderer;
    private FaceData faceData;
    private FilterData filterData;

    public FilterRenderer(Context context) {
        super(context, 2);
        renderer = new com.meitu.render.b_2();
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

    public void setFilterData(FaceData faceData,FilterData filterData) {
        if( filterData != null ){
            this.faceData = faceData;
            this.filterData = filterData;
            hasFilter = true;
        }
    }

    @Override
    protected void k() {
        // Calls glRelease on renderer after the base k(), then enables GL_BLEND.
        super.k();
        if( renderer != null ){
            renderer.glRelease();
        }
        GLES20.glEnable(GLES20.GL_BLEND);
    }

    @Override
    public void a(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.a(texture, cubeBuffer, textureBuffer);
        prepareFrame();

        if( hasFilter ){
            renderer.setFilterData(filterData);
            renderer.setFaceData(faceData);
            renderer.b(intensity);

            if (renderer.renderToTexture(z[0], A[0], z[1], A[1], j_2, k_2) == A[1]) {
                swapTextures();
            }
        }

        GLES10.glClearColor(a_2.i, a_2.j, a_2.k, 1.0F);
        B();
    }

    public void setIntensity(@FloatRange(from = 0.0, to = 1.0) float mIntensity){
        intensity = mIntensity;
    }

}
