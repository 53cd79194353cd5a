package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch.matte;

import android.content.Context;
import android.graphics.Bitmap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.blur.BlurScrawlGroup;

/**
 * The matte / highlighter brush group: the processed picture (oil removed, or glow) is shown
 * where the user brushes, composed like the blur brush (base, effect, empty body mask).
 */
public class MatteRender extends BlurScrawlGroup {

    private int brushType;
    private float brushSize = 1f;
    private boolean hasEffect;

    public MatteRender(Context context) {
        super(context);
    }

    /** Brush kind chosen by the A/B config (1 normal, 2 soft). */
    public void h(int brushType) {
        this.brushType = brushType;
    }

    /** Brush size as a fraction 0..1 of the slider. */
    public void e(float brushSize) {
        this.brushSize = brushSize;
    }

    public int getBrushType() {
        return brushType;
    }

    public float getBrushSize() {
        return brushSize;
    }

    /** The original picture (base) and the processed picture the brush reveals. */
    public void setEffectBitmap(Bitmap base, Bitmap effect, boolean recycleWhenDone) {
        if (effect == null || effect.isRecycled()) {
            return;
        }
        Bitmap emptyMask = Bitmap.createBitmap(effect.getWidth(), effect.getHeight(), Bitmap.Config.ARGB_8888);
        setMaskBitmaps(base, effect, emptyMask, recycleWhenDone);
        hasEffect = true;
    }

    public boolean hasEffect() {
        return hasEffect;
    }
}
