/*
 * Draws a texture with the texture_v and r_channel_f shaders; drawChannelTexture forwards to
 * drawTexture with 0 as the first argument.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.enhance;

import android.content.Context;

import com.meitu.library.opengl.tune.TextureTune;

import java.nio.FloatBuffer;

public class RChannelTune extends TextureTune {
    public RChannelTune(Context context) {
        super(context, "texture_v", "r_channel_f");
    }

    public void drawChannelTexture(FloatBuffer PosBuf, FloatBuffer texBuffer, boolean b) {
        super.drawTexture(0, PosBuf, texBuffer, b);
    }
}
