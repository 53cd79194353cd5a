/*
 * Holds the enhance values for brushing in a fixed set of ten float slots, indexed by the
 * constants BRIGHTNESS (0) through PRISM (9), along with a grain size and an optional
 * shadow/highlight mask bitmap. The owning tool writes these through the setters, and readers
 * fetch them by the same index. Nothing is validated, so callers must pass one of the ten
 * constants.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.enhance;

import android.content.Context;
import android.graphics.Bitmap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.blur.BlurScrawlGroup;

/**
 * The enhance brush group: holds the tone adjustments (each -1..1, 0 = unchanged), the grain and
 * prism strengths and the shadow/highlight mask, composed where the user brushes.
 */
public class EnhanceScrawlGroup extends BlurScrawlGroup {

    public static final int BRIGHTNESS = 0;
    public static final int CONTRAST = 1;
    public static final int SATURATION = 2;
    public static final int SHARPEN = 3;
    public static final int HIGHLIGHT = 4;
    public static final int SHADOW = 5;
    public static final int TEMPERATURE = 6;
    public static final int FADE = 7;
    public static final int GRAIN = 8;
    public static final int PRISM = 9;

    /**
     * One slot per constant from 0 to 9. Every slot starts at 0f until it is set, and an index
     * outside 0..9 throws ArrayIndexOutOfBoundsException in both setValue and getValue.
     */
    private final float[] values = new float[10];
    private int grainWidth;
    private int grainHeight;
    private Bitmap shadowHighlightMask;

    public EnhanceScrawlGroup(Context context) {
        super(context);
    }

    public void setValue(int type, float value) {
        values[type] = value;
    }

    public float getValue(int type) {
        return values[type];
    }

    /**
     * Width and height are stored as given and stay 0 until this is first called; no range check
     * is applied.
     */
    public void setGrainSize(int width, int height) {
        grainWidth = width;
        grainHeight = height;
    }

    public int getGrainWidth() {
        return grainWidth;
    }

    public int getGrainHeight() {
        return grainHeight;
    }

    /**
     * Keeps the reference as passed, without copying it; null is accepted and is returned as-is by
     * the getter.
     */
    public void setShadowHighlightMask(Bitmap mask) {
        shadowHighlightMask = mask;
    }

    public Bitmap getShadowHighlightMask() {
        return shadowHighlightMask;
    }
}
