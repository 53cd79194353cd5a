package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.data;

import android.content.Context;
import android.graphics.RectF;

import com.meitu.library.application.BaseApplication;
import com.meitu.library.camera.MTCamera;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;

/**
 * One shot to process: the picture data, the crop rectangle in picture pixels, the preview ratio,
 * whether it is saved at once (auto-save) with an untouched copy, the filter and the bar margins,
 * plus the focus-blur and vignette settings read when the shot is taken.
 */
public class CaptureRequest {
    public MTCamera.n info;
    public RectF cropRect;
    public MTCamera.c_2 ratio;
    /** Auto-save: process and save at once instead of opening the review. */
    public boolean fastCapture;
    /** Also save the original picture. */
    public boolean saveCopy;
    public int filterId;
    public int topMargin;
    public int bottomMargin;
    public boolean blurEnabled;
    public boolean darkCorner;

    private CaptureRequest() {
    }

    public static CaptureRequest create(MTCamera.n info, RectF cropRect, MTCamera.c_2 ratio,
                                        boolean autoSave, boolean saveOriginal, int filterId,
                                        int topMargin, int bottomMargin) {
        CaptureRequest request = new CaptureRequest();
        request.info = info;
        request.cropRect = cropRect;
        request.ratio = ratio;
        request.fastCapture = autoSave;
        request.saveCopy = saveOriginal;
        request.filterId = filterId;
        request.topMargin = topMargin;
        request.bottomMargin = bottomMargin;
        Context context = BaseApplication.a();
        if (context != null) {
            request.blurEnabled = BeautyConfig.isBlurEnabled(context);
            request.darkCorner = BeautyConfig.isDarkCornerEnabled(context);
        }
        return request;
    }

    /**
     * Beauty is skipped when no beauty effect is set: smooth level 0, no skin tone, and none of the
     * eye, teeth, dark-circle, lip or acne effects on.
     */
    public boolean isBeautySkipped(Context context) {
        return BeautyConfig.getSmoothLevel(context) <= 0
                && BeautyConfig.getAdjustSkinMode(context) == BeautyConfig.MODE_NONE
                && !BeautyConfig.isEnlightEyesOn(context)
                && !BeautyConfig.isRemoveDarkCircleOn(context)
                && !BeautyConfig.isWhiteTeethEnabledByDefault(context)
                && !BeautyConfig.isMoistLipOn(context)
                && !BeautyConfig.isAcneOn(context);
    }

    @Override
    public String toString() {
        return "CaptureRequest{fastCapture=" + fastCapture + ", saveCopy=" + saveCopy + ", filterId=" + filterId
                + ", topMargin=" + topMargin + ", bottomMargin=" + bottomMargin + ", cropRect=" + cropRect + "}";
    }
}
