/*
 * Shader tune whose constructor decrypts a fragment shader file from the assets into a string and
 * stores it in the inherited field d.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.smart;

import android.content.Context;

import com.meitu.core.util.CryptUtil;
import com.meitu.library.opengl.tune.e0;

public class BokehScrawlAreaShowTune extends e0 {
    public BokehScrawlAreaShowTune(Context context) {
        super(context);
        d = CryptUtil.deCryptFile2StringFromAssets("openglimagelib_shader/scrawl/bokeh_show_scrawl_area_f", true, a.getAssets());
    }

}
