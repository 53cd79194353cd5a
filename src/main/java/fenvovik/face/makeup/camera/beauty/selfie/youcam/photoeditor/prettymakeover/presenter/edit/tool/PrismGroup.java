package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.presenter.edit.tool;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.blur.BlurScrawlGroup;

/**
 * The prism (colour split) group: keeps the focus circle (centre, radius in picture pixels) and
 * the strength of the split outside it.
 */
public class PrismGroup extends BlurScrawlGroup {

    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private int radius;
    private float strength;

    public PrismGroup(Context context) {
        super(context);
    }

    public void setPrism(float centerX, float centerY, int radius, float strength) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.strength = strength;
    }
}
