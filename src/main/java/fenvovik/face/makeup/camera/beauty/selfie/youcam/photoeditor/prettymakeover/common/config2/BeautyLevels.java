package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config2;

/**
 * Strength tables of the camera beauty, indexed by the stored level: the smoothing level
 * (0 to 5, BeautyConfig.getSmoothLevel) and the skin tone mode (0 to 2, BeautyConfig.getAdjustSkinMode).
 * The smoothing values match the 0, 0.2, 0.3, 0.5, 0.7, 0.9 that BeautyMagicTools stores per level,
 * the tone values its 0, 0.75, -0.75.
 */
public final class BeautyLevels {
    /** Smoothing strength per level for the live renderer, 0 to 100. */
    public static final int[] SMOOTH_LEVELS = {0, 20, 30, 50, 70, 90};
    /** Smoothing alpha per level for the picture processor, 0 to 1. */
    public static final float[] SMOOTH_ALPHAS = {0f, 0.2f, 0.3f, 0.5f, 0.7f, 0.9f};
    /** Sharpening that goes with each smoothing level, 0 to 1. */
    public static final float[] CLARITY_ALPHAS = {0f, 0.1f, 0.15f, 0.2f, 0.25f, 0.3f};
    /** Face colour per skin tone mode: none, rosy, tanned. */
    public static final float[] SKIN_TONE_MODES = {0f, 0.75f, -0.75f};

    private BeautyLevels() {
    }
}
