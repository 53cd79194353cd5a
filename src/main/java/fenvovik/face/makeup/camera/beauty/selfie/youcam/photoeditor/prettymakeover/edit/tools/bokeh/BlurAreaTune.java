package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh;

import android.content.Context;
import android.opengl.GLES20;

import com.meitu.library.opengl.tune.TextureTune;

import java.nio.FloatBuffer;

/**
 * Draws the blurred picture through the selection mask (second texture), so only the selected area shows blurred.
 */
public class BlurAreaTune extends TextureTune {

    public BlurAreaTune(Context context) {
        super(context, "texture_v", "bokeh/blur_area_f");
    }

    /** Draws texture with secondTexture bound on unit 1. */
    public void a(int texture, int secondTexture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTexture);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        drawTexture(texture, vertexBuffer, textureBuffer, false);
    }
}
