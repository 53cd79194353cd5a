package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.meitu.library.opengl.MTGLSurfaceView;

/**
 * The smart-select bokeh tool's own GL surface, laid over the editor's surface (media overlay) so
 * the selection can be drawn without disturbing the main picture.
 */
public class BokehSmartSurfaceView extends MTGLSurfaceView {

    public BokehSmartSurfaceView(Context context) {
        super(context);
    }

    public BokehSmartSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
