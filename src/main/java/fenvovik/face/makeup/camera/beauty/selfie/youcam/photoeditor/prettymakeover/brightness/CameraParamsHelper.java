/*
 * Both pickers keep the largest-area size that passes a long-side cap and a ratio check. When none
 * passes, they fall back to the largest-area size of all, with no cap. A null info or size list
 * yields null. The preview ratio comes from the picture size passed in, and 4:3 is used when none
 * is given.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness;

import com.meitu.library.camera.MTCamera;

import java.util.List;

/**
 * Picks the picture and preview sizes from what the camera supports. Sizes are width (a) by
 * height (b), long side first. The picture size is the largest 4:3 size no longer than 4096
 * pixels; the preview size is the largest with the picture's ratio no longer than 1920 pixels.
 */
public final class CameraParamsHelper {
    private static final float RATIO_4_3 = 4f / 3f;
    private static final float RATIO_TOLERANCE = 0.02f;
    private static final int MAX_PICTURE_SIDE = 4096;
    private static final int MAX_PREVIEW_SIDE = 1920;

    private CameraParamsHelper() {
    }

    public static MTCamera.o getPictureSize(MTCamera.h info) {
        MTCamera.o best = null;
        List<MTCamera.o> sizes = info == null ? null : info.getSupportedPictureSizes();
        if (sizes != null) {
            for (MTCamera.o size : sizes) {
                if (size.a > MAX_PICTURE_SIDE || !sameRatio(size, RATIO_4_3)) {
                    continue;
                }
                // Areas are compared as long so large sizes cannot overflow int; on equal areas
                // the earlier entry is kept.
                if (best == null || (long) size.a * size.b > (long) best.a * best.b) {
                    best = size;
                }
            }
            if (best == null) {
                for (MTCamera.o size : sizes) {
                    if (best == null || (long) size.a * size.b > (long) best.a * best.b) {
                        best = size;
                    }
                }
            }
        }
        return best;
    }

    public static MTCamera.q getPreviewSize(MTCamera.h info, MTCamera.o pictureSize) {
        // For example, 4000x3000 gives 1.333; a null size or a zero height falls back to 4:3.
        float ratio = pictureSize != null && pictureSize.b > 0 ? (float) pictureSize.a / pictureSize.b : RATIO_4_3;
        MTCamera.q best = null;
        List<MTCamera.q> sizes = info == null ? null : info.getSupportedPreviewSizes();
        if (sizes != null) {
            for (MTCamera.q size : sizes) {
                if (size.a > MAX_PREVIEW_SIDE || !sameRatio(size, ratio)) {
                    continue;
                }
                if (best == null || (long) size.a * size.b > (long) best.a * best.b) {
                    best = size;
                }
            }
            if (best == null) {
                for (MTCamera.q size : sizes) {
                    if (best == null || (long) size.a * size.b > (long) best.a * best.b) {
                        best = size;
                    }
                }
            }
        }
        return best;
    }

    /**
     * Ratios match within 0.02: 1920x1440 (1.333) matches 4:3 while 1920x1080 (1.778) does not,
     * and a zero height never matches.
     */
    private static boolean sameRatio(MTCamera.r size, float ratio) {
        return size.b > 0 && Math.abs((float) size.a / size.b - ratio) < RATIO_TOLERANCE;
    }
}
