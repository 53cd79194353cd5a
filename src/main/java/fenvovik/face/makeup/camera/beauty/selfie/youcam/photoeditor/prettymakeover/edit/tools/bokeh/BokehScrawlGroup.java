package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh;

import android.content.Context;

import com.meitu.core.types.NativeBitmap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.blur.BlurScrawlGroup;

/**
 * The bokeh brush group. The bokeh picture itself (sharp body already laid over the blurred
 * background by BokehPresenterImpl) is the tool's picture; the group keeps the body mask so the
 * eraser can restore the sharp area.
 */
public class BokehScrawlGroup extends BlurScrawlGroup {

    private NativeBitmap bodyMask;

    public BokehScrawlGroup(Context context) {
        super(context);
    }

    /** The kept-sharp area (opaque where sharp), or null for none. */
    public void setBodyMask(NativeBitmap bodyMask) {
        this.bodyMask = bodyMask;
    }

    public NativeBitmap getBodyMask() {
        return bodyMask;
    }
}
