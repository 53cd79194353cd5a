/*
 * Connects the enhance screen to its brush group. v creates an EnhanceScrawlGroup, and each setter
 * forwards a slider value under a fixed group index (grain also carries a size). switchToBrush and
 * switchToEraser store the mode in i and pass it on through d.a. isScrawlEnabled combines a local
 * on/off flag with the listener's answer, and requestRender forwards a redraw request once values
 * have changed.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.enhance;

import android.content.Context;
import android.graphics.Bitmap;

import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.h.c_2;
import com.meitu.library.opengl.tune.AbsBaseScrawlGroup;
import com.meitu.library.opengl.widget.UpShowView;

/**
 * Enhance brush tool: the nine tone adjustments are set on the group and painted in with the
 * brush (red channel of the stroke mask) or taken back with the eraser; scrawling can be switched
 * off while the whole picture is adjusted.
 */
public class EnhanceScrawlTool extends c_2<EnhanceScrawlGroup> {

    /** Asked whether the screen has any adjustment to paint. */
    public interface EffectListener {
        boolean hasEffect();
    }

    /**
     * May be null; in that case isScrawlEnabled depends on scrawlEnabled alone.
     */
    private final EffectListener effectListener;
    private boolean scrawlEnabled = true;

    public EnhanceScrawlTool(Context context, UpShowView upShowView, MTGLSurfaceView surfaceView,
                             com.meitu.library.opengl.d.a_2 config, EffectListener listener) {
        super(context, surfaceView, upShowView, config);
        this.effectListener = listener;
    }

    /**
     * Returns a fresh group on every call, built from c.
     */
    @Override
    protected EnhanceScrawlGroup v() {
        return new EnhanceScrawlGroup(c);
    }

    public void switchToBrush() {
        // The mode is kept in i so that getScrawlMode can report it, and the same value is passed
        // on through d.a.
        i = AbsBaseScrawlGroup.ScrawlMode.R_CHANNEL_SCRAWL;
        d.a(i);
    }

    public void switchToEraser() {
        i = AbsBaseScrawlGroup.ScrawlMode.ERASER;
        d.a(i);
    }

    public void disableScrawl() {
        scrawlEnabled = false;
    }

    public void enableScrawl() {
        scrawlEnabled = true;
    }

    public boolean isScrawlEnabled() {
        // True only when the flag is on and either there is no listener or the listener reports an
        // effect. For example, after enableScrawl with a listener that returns false, the result
        // is still false.
        return scrawlEnabled && (effectListener == null || effectListener.hasEffect());
    }

    public AbsBaseScrawlGroup.ScrawlMode getScrawlMode() {
        return i;
    }

    public void setBrightness(float value) {
        d.setValue(EnhanceScrawlGroup.BRIGHTNESS, value);
    }

    public void setContrast(float value) {
        d.setValue(EnhanceScrawlGroup.CONTRAST, value);
    }

    public void setSaturation(float value) {
        d.setValue(EnhanceScrawlGroup.SATURATION, value);
    }

    public void setSharpen(float value) {
        d.setValue(EnhanceScrawlGroup.SHARPEN, value);
    }

    public void setHighlight(float value) {
        d.setValue(EnhanceScrawlGroup.HIGHLIGHT, value);
    }

    public void setShadow(float value) {
        d.setValue(EnhanceScrawlGroup.SHADOW, value);
    }

    public void setTemperature(float value) {
        d.setValue(EnhanceScrawlGroup.TEMPERATURE, value);
    }

    public void setFade(float value) {
        d.setValue(EnhanceScrawlGroup.FADE, value);
    }

    /**
     * The strength and the grain size are written together, so the size always matches the most
     * recent grain value set here.
     */
    public void setGrain(float value, int width, int height) {
        d.setValue(EnhanceScrawlGroup.GRAIN, value);
        d.setGrainSize(width, height);
    }

    public void setPrism(float value) {
        d.setValue(EnhanceScrawlGroup.PRISM, value);
    }

    public void setShadowHighlightMask(Bitmap mask) {
        d.setShadowHighlightMask(mask);
    }

    public void requestRender() {
        a.requestRender();
    }
}
