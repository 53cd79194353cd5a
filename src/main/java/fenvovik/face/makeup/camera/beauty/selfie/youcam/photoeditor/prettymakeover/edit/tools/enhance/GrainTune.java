/*
 * Adds a film-grain layer to an OpenGL effect. At initialization it reads a grain image from
 * assets into a byte array and allocates a 256×256 texture. Before each draw it re-renders the
 * grain pixels through FilterProcessor when the intensity set by setIntensity has moved far
 * enough, uploads them, and binds the texture to unit 1 for the shader's grainLookupTexture
 * sampler.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.enhance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.lanvaria.library.common.util.BitmapUtil;
import com.meitu.core.processor.FilterProcessor;
import com.meitu.core.util.CryptUtil;
import com.meitu.library.application.BaseApplication;
import com.meitu.library.opengl.effect.tune.BaseEffectTune;

import java.nio.ByteBuffer;

public class GrainTune extends BaseEffectTune {

    private int grainTextureId = 0;
    private int grainLookupLocation = -1;
    private int textureWidth = 256;
    private int textureHeight = 256;
    /**
     * RGBA output of the grain filter: 256 × 256 × 4 = 262144 bytes, the exact size of the
     * glTexSubImage2D upload.
     */
    byte[] pixelBuffer = new byte[textureWidth * textureHeight * 4];
    /**
     * Stays null when the grain asset can't be read or decoded in onInitialized.
     */
    byte[] grainData = null;

    private float intensity;

    public GrainTune(Context context) {
        super(context);
    }

    public GrainTune(Context context, String vertexPath, String fragPath) {
        super(context, vertexPath, fragPath);
    }

    private float randomInRange(float min, float max) {
        return ((float) Math.random()) * (max - min) + min;
    }

    /**
     * Starts at 0, so an intensity of 0.03 never triggers a re-render while 0.2 does; only a
     * change above 0.05 from the last rendered value re-renders.
     */
    private float lastIntensity;

    /**
     * Regenerates the grain texture only when the intensity changed noticeably, then binds it to unit 1.
     */
    private void updateGrainTexture() {
        if (Math.abs(intensity - lastIntensity) > 0.05) {
            lastIntensity = intensity;
            FilterProcessor.renderGrainFilter(grainData, pixelBuffer, lastIntensity);
            ByteBuffer buffer = ByteBuffer.wrap(pixelBuffer);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, grainTextureId);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, textureWidth, textureHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            buffer.clear();

        }
        // The bind and sampler assignment run on every draw, even without an upload, so unit 1
        // holds the grain texture for each pass.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, grainTextureId);
        GLES20.glUniform1i(grainLookupLocation, 1);
    }

    @Override
    protected void onPreDraw() {
        updateGrainTexture();
        super.onPreDraw();
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();

        grainLookupLocation = GLES20.glGetUniformLocation(this.programId, "grainLookupTexture");
        // Created once here and later filled only by sub-image updates, so the texture must stay
        // textureWidth by textureHeight.
        grainTextureId = TextureHelper.createTexture(textureWidth, textureHeight);
        byte[] realInData = CryptUtil.deCryptFile2BytesAssets("style/grain.jpg", true, BaseApplication.getApplication().getAssets());
        if (null != realInData) {
            Bitmap grain = BitmapFactory.decodeByteArray(realInData, 0, realInData.length);
            if (grain != null && BitmapUtil.isAvailable(grain)) {
                grainData = BitmapUtil.bitmapToBytes(grain);
            }
        }

    }


    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
