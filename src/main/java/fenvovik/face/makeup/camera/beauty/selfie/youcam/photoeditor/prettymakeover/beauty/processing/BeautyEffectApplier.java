/*
 * Runs the still-image beauty and filter pipeline on a NativeBitmap in place, driven by the
 * settings that BeautyConfig reads for the given Context. The entry points decide which stages are
 * needed, detect faces once with the shared FaceDetector, build an InterPoint from the bitmap and
 * face data only when at least one face is found, and pass both to the processors. applyFilter
 * runs the beauty steps, then blur, then the filter, drawing the dark corner before or after the
 * filter as the bean asks. applyBeauty runs only the beauty steps. applyFilterWithFace skips
 * detection and beauty and reuses caller-supplied face data.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meitu.core.face.InterPoint;
import com.meitu.core.processor.AdjustSkinProcessor;
import com.meitu.core.processor.BeautyProcessor;
import com.meitu.core.processor.BlurProcessor;
import com.meitu.core.processor.ClarityProcessor;
import com.meitu.core.processor.DarkCornerProcessor;
import com.meitu.core.processor.EyeBrightProcessor;
import com.meitu.core.processor.EyeZoomProcessor;
import com.meitu.core.processor.FaceSlimProcessor;
import com.meitu.core.processor.FilterProcessor;
import com.meitu.core.processor.LipSmoothProcessor;
import com.meitu.core.processor.RemoveBlackEyeProcessor;
import com.meitu.core.processor.RemoveSpotsProcessor;
import com.meitu.core.processor.TeethBeautyProcessor;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.parse.FilterData;
import com.meitu.parse.FilterDataHelper;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config2.BeautyLevels;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.face.detect.FaceDetector;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.processor.FilterEffectProcessor;

public class BeautyEffectApplier {

    /**
     * 检查是否所有美颜效果都未启用
     */
    public static boolean isBeautyDisabled(Context context) {
        // A null context answers false, meaning beauty counts as not disabled.
        if (context == null) return false;

        // All nine settings must be off; a single enabled one, such as smooth level 2 with
        // everything else off, makes this false.
        return BeautyConfig.getSmoothLevel(context) == 0
                && BeautyConfig.getAdjustSkinMode(context) == 0
                && !BeautyConfig.isAcneOn(context)
                && !BeautyConfig.isEnlargeEyesEnabledForDevice(context)
                && !BeautyConfig.isEnlightEyesOn(context)
                && !BeautyConfig.isRemoveDarkCircleOn(context)
                && !BeautyConfig.isSlimFaceEnabledForDevice(context)
                && !BeautyConfig.isMoistLipOn(context)
                && !BeautyConfig.isWhiteTeethEnabledByDefault(context);
    }

    /**
     * 检查是否仅有纯滤镜（无美颜、无暗角等效果）
     */
    public static boolean canApplyFilterOnly(Context context) {
        // True only when every beauty setting is off, a filter is configured (id is not 0), and both
        // dark corner and blur are off.
        return isBeautyDisabled(context)
                && BeautyConfig.getFilterId(context) != 0
                && !BeautyConfig.isDarkCornerEnabled(context)
                && !BeautyConfig.isBlurEnabled(context);
    }

    /**
     * 应用美颜效果（不含滤镜）
     *
     * @param context 上下文
     * @param bitmap  待处理的位图（包含人脸）
     */
    public static void applyBeauty(@NonNull Context context,
                                   @NonNull NativeBitmap bitmap) {
        // Detection only runs when some beauty setting is on; otherwise the bitmap is left
        // untouched.
        boolean needBeauty = !isBeautyDisabled(context);
        FaceData faceData = null;
        InterPoint interPoint = null;

        if (needBeauty) {
            faceData = FaceDetector.getInstance().detect(bitmap);
            // Without a face the InterPoint stays null, so the beauty steps get null or zero-face
            // FaceData together with a null InterPoint.
            boolean hasFace = faceData != null && faceData.getFaceCount() > 0;
            if (hasFace) {
                interPoint = new InterPoint();
                interPoint.run(bitmap, faceData);
            }
        }

        if (needBeauty) {
            applyBeautySteps(context, bitmap, faceData, interPoint, false);
        }
    }

    /**
     * 应用滤镜效果（含美颜、暗角、虚化等）
     * <p>
     * 人脸数据在方法内部检测得到
     *
     * @param context   上下文
     * @param bitmap    待处理的位图（包含人脸）
     * @param filterBean 滤镜配置
     */
    public static void applyFilter(@NonNull Context context,
                                   @NonNull NativeBitmap bitmap,
                                   FilterBean filterBean) {
        boolean needBeauty = !isBeautyDisabled(context);
        // The filter needs a bean with a positive id and a positive alpha. For example, id 5 with
        // alpha 0 skips the filter stage but can still draw that filter's dark corner.
        boolean needFilter = filterBean != null
                && filterBean.getFilterId() > 0
                && filterBean.getAlpha() > 0;
        boolean needBlur = BeautyConfig.isBlurEnabled(context);

        FaceData faceData = null;
        InterPoint interPoint = null;

        // One detection serves beauty, blur and filter. When none of them is needed, faceData
        // stays null and only the dark corner can still run, which takes no face data.
        if (needBeauty || needFilter || needBlur) {
            faceData = FaceDetector.getInstance().detect(bitmap);
            boolean hasFace = faceData != null && faceData.getFaceCount() > 0;
            if (hasFace) {
                interPoint = new InterPoint();
                interPoint.run(bitmap, faceData);
            }
        }

        // 美颜处理
        if (needBeauty) {
            // needFilter is passed as onlyColorFilter, which lowers the skin-adjust strength from
            // 0.8 to 0.4 when a filter will follow.
            applyBeautySteps(context, bitmap, faceData, interPoint, needFilter);
        }

        // 虚化
        if (needBlur) {
            // Blur uses the same face data as the other stages, which is null when detect returned
            // null.
            BlurProcessor.filmFocus(bitmap, faceData, 0);
        }

        // 滤镜（含暗角逻辑）
        boolean darkCornerEnabled = BeautyConfig.isDarkCornerEnabled(context);
        // A bean that declares no dark-corner support overrides the user setting.
        if (filterBean != null && !filterBean.isDarkCornerSupported()) darkCornerEnabled = false;
        // With no bean the dark corner counts as a before-filter step; applyDarkCorner then draws
        // nothing because it requires a bean.
        boolean isDarkCornerBeforeFilter = filterBean == null || filterBean.isDarkCornerBeforeFilter();

        // Exactly one of the two applyDarkCorner calls runs, so the corner is drawn at most once,
        // under or over the filter.
        if (isDarkCornerBeforeFilter) {
            applyDarkCorner(bitmap, filterBean, darkCornerEnabled);
        }

        if (needFilter) {
            FilterEffectProcessor.applyFilter(bitmap, faceData, filterBean);
        }

        if (!isDarkCornerBeforeFilter) {
            applyDarkCorner(bitmap, filterBean, darkCornerEnabled);
        }
    }

    /**
     * 应用滤镜效果，使用已检测的人脸数据
     * <p>
     * 调用方须保证 bitmap 与 faceData 匹配，内部不再进行人脸检测
     *
     * @param context    上下文
     * @param bitmap     待处理的位图
     * @param filterBean 滤镜配置
     * @param faceData   已检测的人脸数据（与 bitmap 匹配）
     */
    public static void applyFilterWithFace(@NonNull Context context,
                                           @NonNull NativeBitmap bitmap,
                                           @NonNull FilterBean filterBean,
                                           FaceData faceData) {
        // Unlike applyFilter, no beauty or blur stage runs here, and the filter is applied even
        // when the bean's id or alpha is 0.
        boolean darkCornerEnabled = BeautyConfig.isDarkCornerEnabled(context);
        if (filterBean != null && !filterBean.isDarkCornerSupported()) darkCornerEnabled = false;
        boolean isDarkCornerBeforeFilter = filterBean == null || filterBean.isDarkCornerBeforeFilter();

        if (isDarkCornerBeforeFilter) {
            applyDarkCorner(bitmap, filterBean, darkCornerEnabled);
        }

        FilterEffectProcessor.applyFilter(bitmap, faceData, filterBean);

        if (!isDarkCornerBeforeFilter) {
            applyDarkCorner(bitmap, filterBean, darkCornerEnabled);
        }
    }

    /**
     * 应用暗角效果
     */
    private static void applyDarkCorner(@NonNull NativeBitmap bitmap,
                                        FilterBean filterBean,
                                        boolean darkCornerEnabled) {
        // Nothing is drawn without a bean or when the corner is disabled. Filter id 0 uses fixed
        // dark-corner arguments. Other ids parse the filter's plist in its material directory for
        // the dark style and alpha, and load that style image from assets/style.
        if (filterBean != null && darkCornerEnabled) {
            if (filterBean.getFilterId() == 0) {
                DarkCornerProcessor.darkCorner(bitmap, 1, 0.8f);
            } else {
                FilterData filterData = FilterDataHelper.parserFilterData(filterBean.getMaterialDir(), filterBean.getPlistPath());
                DarkCornerProcessor.darkCorner(bitmap,
                        "assets/style/" + filterData.getDarkStyle(),
                        filterData.getDarkAlpha());
            }
        }
    }

    /**
     * 应用美颜处理步骤
     */
    private static void applyBeautySteps(@NonNull Context context,
                                         @NonNull NativeBitmap bitmap,
                                         FaceData faceData,
                                         InterPoint interPoint,
                                         boolean onlyColorFilter) {
        // Smooth level also gates the contrast LUT, the skin pass and the clarity pass, so level 0
        // turns off all three.
        if (BeautyConfig.getSmoothLevel(context) != 0) {
            // 提亮鲜明
            FilterProcessor.renderLutProc(bitmap, "assets/style/ABBeautyToolAutoContrast.png", 1f);
        }

        // 处理痘痘
        if (faceData != null
                && faceData.getFaceCount() > 0
                && interPoint != null) {
            // Acne removal is the only step guarded by a face check; later steps receive faceData
            // and interPoint as they are, possibly null.
            if (BeautyConfig.isAcneOn(context)) {
                RemoveSpotsProcessor.autoRemoveSpots2(bitmap, faceData, interPoint);
            }
        }

        // 修复黑眼圈
        if (BeautyConfig.isRemoveDarkCircleOn(context)) {
            RemoveBlackEyeProcessor.autoRemoveBlackEye(bitmap, faceData, interPoint, 0.6f);
        }

        // 美颜程度
        int smoothLevel = BeautyConfig.getSmoothLevel(context);
        // Levels outside 1 to length-1 skip the skin pass. With a four-entry SMOOTH_ALPHAS, level
        // 3 reads SMOOTH_ALPHAS[3] and level 4 is skipped.
        if (smoothLevel > 0
                && smoothLevel < BeautyLevels.SMOOTH_ALPHAS.length) {
            BeautyProcessor.skinBeautySameToiOS(bitmap, faceData, interPoint, 1, false, false,
                    BeautyLevels.SMOOTH_ALPHAS[smoothLevel]);

        }

        // 修肤
        int adjustSkinMode = BeautyConfig.getAdjustSkinMode(context);
        // Mode 1 uses the White LUT and mode 2 the Black LUT, and any other mode adds nothing.
        // Strength is 0.4 when a filter follows and 0.8 otherwise.
        if (onlyColorFilter) {
            if (adjustSkinMode == 1) {
                // 修复阴黑
                AdjustSkinProcessor.adjustSkinByLutBitmapAndMixFace(bitmap, faceData, interPoint,
                        "assets/style/ABBeautyToolWhite.png", 0.4f, false);
            } else if (adjustSkinMode == 2) {
                // 修复阳白
                AdjustSkinProcessor.adjustSkinByLutBitmapAndMixFace(bitmap, faceData, interPoint,
                        "assets/style/ABBeautyToolBlack.png", 0.4f, false);
            }
        } else {
            if (adjustSkinMode == 1) {
                // 修复阴黑
                AdjustSkinProcessor.adjustSkinByLutBitmapAndMixFace(bitmap, faceData, interPoint,
                        "assets/style/ABBeautyToolWhite.png", 0.8f, false);
            } else if (adjustSkinMode == 2) {
                // 修复阳白
                AdjustSkinProcessor.adjustSkinByLutBitmapAndMixFace(bitmap, faceData, interPoint,
                        "assets/style/ABBeautyToolBlack.png", 0.8f, false);
            }
        }

        // 大眼
        if (BeautyConfig.isEnlargeEyesEnabledForDevice(context)) {
            // Eye zoom and face slim take only the InterPoint, not the FaceData.
            EyeZoomProcessor.autoZoomEye(bitmap, interPoint, 0.4f);
        }

        // 明亮双眼
        if (BeautyConfig.isEnlightEyesOn(context)) {
            EyeBrightProcessor.autoBrightEyeOstu(bitmap, faceData, interPoint, 0.7f);
        }

        // 瘦脸
        if (BeautyConfig.isSlimFaceEnabledForDevice(context)) {
            FaceSlimProcessor.autoSlimFace(bitmap, interPoint, 0.5f);
        }

        // 清晰度
        if (BeautyConfig.getSmoothLevel(context) != 0) {
            // Clarity strength is indexed by the same smooth level, so level 2 reads
            // CLARITY_ALPHAS[2]; this runs after the face-shape steps.
            new ClarityProcessor().clarityProc(bitmap, 1,
                    BeautyLevels.CLARITY_ALPHAS[BeautyConfig.getSmoothLevel(context)],
                    0f, 25);
        }

        // 润泽美唇
        if (BeautyConfig.isMoistLipOn(context)) {
            // Lip and teeth steps run last, on the already reshaped image.
            LipSmoothProcessor.lipSmooth(bitmap, faceData, interPoint, 0.8f, 0.8f);
        }

        // 美白牙齿
        if (BeautyConfig.isWhiteTeethEnabledByDefault(context)) {
            TeethBeautyProcessor.autoTeethBeautyOptim(bitmap, faceData, interPoint, 0.8f);
        }
    }

    /**
     * Receives face data together with the bitmap it was detected on.
     */
    public interface FaceBitmapCallback {
        void onFaceBitmap(FaceData faceData, NativeBitmap bitmap);
    }
}
