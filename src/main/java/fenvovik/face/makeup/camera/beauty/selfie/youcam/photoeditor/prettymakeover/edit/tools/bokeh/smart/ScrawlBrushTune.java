package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.smart;

import android.content.Context;

/**
 * The brush of the smart selection: the library's scrawl brush (stroke points, size, eraser).
 */
public class ScrawlBrushTune extends com.meitu.library.opengl.tune.c_2 {

    public ScrawlBrushTune(Context context) {
        super(context);
    }
}
