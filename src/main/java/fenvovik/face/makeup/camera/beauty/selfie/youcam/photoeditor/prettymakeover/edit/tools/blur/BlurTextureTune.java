package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.blur;

import android.content.Context;

import com.meitu.library.opengl.tune.TextureTune;

/**
 * Draws the blur pass's texture as it is; BlurScrawlGroup adds it to its tunes and BodyMaskGroup
 * draws through it before subtracting the body mask.
 */
public class BlurTextureTune extends TextureTune {
    public BlurTextureTune(Context context) {
        super(context, "texture_v", "texture_f");
    }
}
