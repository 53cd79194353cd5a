/*
 * Drives a real-time face beauty renderer as a camera render stage. The constructor builds the
 * renderer and sets its device grade, but GL setup waits for onInitGLResource, which loads the
 * beauty config, reapplies saved effect levels and pushes camera settings. Each effect setter
 * edits the renderer's shared parameter object and then flushes it. Face data arrives through
 * updateFaceData, and preview frames go through the inner stage to the synchronized render method.
 * A still-picture render sets up GL, draws, tears GL down and raises glInitPending, so the next
 * preview frame sets GL up again before drawing.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.lanvaria.library.common.util.Logger;
import com.meitu.core.MTRtEffectFaceData;
import com.meitu.core.MTRtEffectRender;
import com.meitu.core.MTRtEffectRender.AnattaParameter;
import com.meitu.core.MTRtEffectRender.MTFilterScaleType;
import com.meitu.core.types.FaceData;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.c.a.m.b_2.b_3;
import com.meitu.library.renderarch.arch.input.camerainput.e_2;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.BeautyPresenter.BeautyItem;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beautymagic.BeautyMagicTools;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.FaceDataConverter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config2.BeautyLevels;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.ImageConfig;

public class BeautyRendererProxy extends RenderStage {
    private static final String LOG_TAG = "MTRTEffectRendererProxy";
    /**
     * Single stage instance handed to the camera; its frame callback calls back into render.
     */
    private BeautyStage stage;
    private Context context;
    /**
     * Guarded by this object's lock; raised at GL init and cleared at release, and the config load
     * and saved-parameter restore return early while it is false.
     */
    private boolean glReady = false;
    /**
     * Raised after a still-picture render releases GL resources; the next render call re-runs GL
     * init before drawing and then clears it.
     */
    private volatile boolean glInitPending;
    private volatile MTRtEffectRender rtEffectRender;
    private CameraInfo cameraInfo;
    /**
     * Reused destination for copied face data, so no new object is made for each frame.
     */
    private MTRtEffectFaceData rtFaceData = new MTRtEffectFaceData();
    private FaceData faceData = new FaceData();

    /**
     * Passes a null config and an enabled flag of true to the base class and builds the renderer
     * at once; all GL work waits until onInitGLResource is called.
     */
    public BeautyRendererProxy(Context context, e_2 cameraInput,
                               CameraInfo cameraInfo) {
        super(context, cameraInput, null, true);
        this.stage = new BeautyStage();
        this.cameraInfo = cameraInfo;
        this.context = context;
        setRenderEnabled(true);
        initRenderer();
    }

    public BeautyRendererProxy(Context context, CameraInfo cameraInfo) {
        this(context, null, cameraInfo);
    }

    public BeautyRendererProxy(Context context) {
        this(context, null);
    }

    /**
     * Returns an asset-relative config path, or null when no renderer has been built.
     */
    private String getBeautyPath() {
        if (rtEffectRender == null) {
            return null;
        } else {
            return "bm/configuration_beauty.plist";
        }
    }

    /**
     * glReady is raised under the lock before init so that loadBeautyConfig and
     * applySavedBeautyParams, which both check it, actually run; the renderer init has to come
     * before the config load and the parameter restore. Camera settings are pushed only when a
     * CameraInfo was given.
     */
    private void initGLResources() {
        synchronized (BeautyRendererProxy.this) {
            glReady = true;
        }
        if (rtEffectRender != null) {
            rtEffectRender.init();
            loadBeautyConfig();
            applySavedBeautyParams();
            if (cameraInfo != null) {
                setCameraConfig(cameraInfo.isFrontCamera(), cameraInfo.getPreviewRatioType());
            }
        }
    }

    private void initRenderer() {
        // Any device model not matched below, or an empty model string, keeps the generic platform
        // type.
        MTRtEffectRender.MTRTDevicePlatformType devicePlatformType =
                MTRtEffectRender.MTRTDevicePlatformType.Others;
        String mode = Build.MODEL;
        if (!TextUtils.isEmpty(mode)) {
            switch (mode) {
                case "OPPO R9s Plus":
                    devicePlatformType = MTRtEffectRender.MTRTDevicePlatformType.OPPO_R9sPlus;
                    break;
                case "OPPO A57":
                    devicePlatformType = MTRtEffectRender.MTRTDevicePlatformType.OPPO_A57;
                    break;
                case "OPPO A59s":
                    devicePlatformType = MTRtEffectRender.MTRTDevicePlatformType.OPPO_A59s;
                    break;
                case "vivo X20A":
                    devicePlatformType = MTRtEffectRender.MTRTDevicePlatformType.VIVO_x20a;
                    break;
                case "OPPO A37m":
                    devicePlatformType = MTRtEffectRender.MTRTDevicePlatformType.OPPO_a37;
                    break;
            }
        }
        MTRtEffectRender.DeviceGrade deviceGrade;
        // Maps the picture quality grade to a device grade: 0 gives low, 1 middle, 2 high, and any
        // other value, such as 5 or -1, also falls back to high.
        int quality = ImageConfig.getPictureQualityGrade(context);
        switch (quality) {
            case 0:
                deviceGrade = MTRtEffectRender.DeviceGrade.DeviceGrade_Low;
                break;
            case 1:
                deviceGrade = MTRtEffectRender.DeviceGrade.DeviceGrade_Middle;
                break;
            case 2:
                deviceGrade = MTRtEffectRender.DeviceGrade.DeviceGrade_Hight;
                break;
            default:
                deviceGrade = MTRtEffectRender.DeviceGrade.DeviceGrade_Hight;
                break;
        }
        rtEffectRender = new MTRtEffectRender(MTRtEffectRender.MLabRtEffectType.MLabRtEffectType_MYXJ, devicePlatformType);
        rtEffectRender.flushAnattaParameter();
        rtEffectRender.setDeviceGrade(deviceGrade);
    }

    /**
     * Synchronized and gated on glReady, so the config is loaded only while GL resources are live;
     * the load result is only logged.
     */
    private synchronized void loadBeautyConfig() {
        if (!glReady) return;
        String beautyPath = getBeautyPath();
        boolean ret = rtEffectRender.loadBeautyConfig(beautyPath);
        Logger.log(LOG_TAG, "beautyPath = " + beautyPath + ", result :" + ret);
    }

    private void releaseGLResources() {
        // Runs under the same lock as loadBeautyConfig, so a config load cannot see glReady still
        // set while the renderer is being released; the nevus mask texture is cleared with zeros
        // before release.
        synchronized (BeautyRendererProxy.this) {
            glReady = false;
            if (rtEffectRender != null) {
                rtEffectRender.setNevusMaskTexture(0, 0, 0);
                rtEffectRender.release();
            }
        }
    }

    /**
     * Both fields are written into the renderer's effect config and take effect only at the flush
     * that follows.
     */
    public void setCameraConfig(boolean isFront, MTFilterScaleType filterScaleType) {
        rtEffectRender.getRtEffectConfig().isFrontCamera = isFront;
        rtEffectRender.getRtEffectConfig().previewRatioType = filterScaleType;
        rtEffectRender.flushRtEffectConfig();
    }

    /**
     * Enabled maps to a fixed eye alpha of 0.5 with the switch on; disabled gives 0 with the
     * switch off.
     */
    public void setBrightEye(final boolean enable) {
        Logger.d(LOG_TAG, "brightEye :" + enable);
        AnattaParameter anattaParameter = rtEffectRender.getAnattaParameter();
        anattaParameter.brightEyeAlpha = enable ? 0.5f : 0.0f;
        anattaParameter.brightEyeSwitch = enable;
        rtEffectRender.flushAnattaParameter();
    }

    /**
     * Enabled maps to a fixed pouch alpha of 1.0 with the switch on; disabled gives 0 with the
     * switch off.
     */
    public void setRemovePouch(final boolean enable) {
        Logger.d(LOG_TAG, "switchRemovePouch :" + enable);
        AnattaParameter anattaParameter = rtEffectRender.getAnattaParameter();
        anattaParameter.removePouchAlpha = enable ? 1.0f : 0.0f;
        anattaParameter.removePouchSwitch = enable;
        rtEffectRender.flushAnattaParameter();
    }

    /**
     * Enabled maps to a fixed teeth alpha of 0.8 with the switch on; disabled gives 0 with the
     * switch off.
     */
    public void setWhiteTeeth(final boolean enable) {
        Logger.d(LOG_TAG, "switchWhiteTeeth :" + enable);
        AnattaParameter anattaParameter = rtEffectRender.getAnattaParameter();
        anattaParameter.whiteTeethAlpha = enable ? 0.8f : 0.0f;
        anattaParameter.whiteTeethSwitch = enable;
        rtEffectRender.flushAnattaParameter();
    }

    /**
     * 获取需要加入 camera 的 RenderStage
     *
     * @return 对应的 RenderStage
     */
    @Override
    public b_3 getRenderStage() {
        return stage;
    }

    /**
     * 释放美颜渲染器的 GLES 资源
     */
    @Override
    public void onReleaseGLResource() {
        Logger.d(LOG_TAG, "onReleaseGLResource.");
        releaseGLResources();
    }

    @Override
    public void onInitGLResource() {
        Logger.d(LOG_TAG, "onInitGLResource.");
        initGLResources();
    }

    /**
     * Reads the switches on the renderer's parameter object, so the result reflects the last
     * values written by the setters.
     */
    public boolean isAnyEffectEnabled() {
        AnattaParameter anattaParameter = rtEffectRender.getAnattaParameter();
        return anattaParameter.faceColorSwitch ||
                anattaParameter.blurSwitch ||
                anattaParameter.brightEyeSwitch ||
                anattaParameter.removePouchSwitch ||
                anattaParameter.whiteTeethSwitch;
    }

    /**
     * Returns without change until GL init has raised glReady. Each block loads one saved state
     * into the same reused item and applies either its level index or its on-off flag. The index
     * is checked against the level table's length, so an out-of-range saved value is skipped
     * instead of throwing. Any failure is logged, and the effects after it are left as they were.
     */
    public void applySavedBeautyParams() {
        if (!glReady) {
            return;
        }
        BeautyItem item;
        try {
            // restore the saved state of each beauty effect by its type id
            item = new BeautyItem();
            item.visibility = 1;
            BeautyMagicTools.fillEffectState(context, item);
            // For example, a saved index of 2 selects SMOOTH_LEVELS[2], and setSmoothSkinLevel
            // turns that level into a blur alpha of one hundredth of it.
            if (item.skinToneIndex < BeautyLevels.SMOOTH_LEVELS.length) {
                setSmoothSkinLevel(BeautyLevels.SMOOTH_LEVELS[item.skinToneIndex]);
            }

            item.visibility = 13;
            BeautyMagicTools.fillEffectState(context, item);
            if (item.skinToneIndex < BeautyLevels.SKIN_TONE_MODES.length) {
                setFaceColorAlpha(BeautyLevels.SKIN_TONE_MODES[item.skinToneIndex]);
            }
            item.visibility = 11;
            BeautyMagicTools.fillEffectState(context, item);
            setBrightEye(item.flag);

            item.visibility = 7;
            BeautyMagicTools.fillEffectState(context, item);
            setRemovePouch(item.flag);

            item.visibility = 10;
            BeautyMagicTools.fillEffectState(context, item);
            setWhiteTeeth(item.flag);
        } catch (Throwable e) {
            Logger.logError(LOG_TAG, e);
        }
    }

    /**
     * 肤色调节
     */
    public void setFaceColorAlpha(float alpha) {
        // Any nonzero alpha, including a negative one, turns the skin tone switch on; exactly 0
        // turns it off.
        Logger.d(LOG_TAG, "changeSkinMode :" + alpha);
        AnattaParameter anattaParameter = rtEffectRender.getAnattaParameter();
        anattaParameter.faceColorAlpha = alpha;
        anattaParameter.faceColorSwitch = alpha != 0;
        rtEffectRender.flushAnattaParameter();
    }

    public void setSmoothSkinLevel(@IntRange(from = 0, to = 100) final int level) {
        Logger.d(LOG_TAG, "smoothSkin :" + level);
        AnattaParameter anattaParameter = rtEffectRender.getAnattaParameter();
        // Level 60 gives a blurAlpha of 0.6 with the switch on; 0 or a negative level gives 0 with
        // the switch off. Levels above 100 are not clamped here.
        anattaParameter.blurAlpha = level > 0 ? level / 100f : 0;
        anattaParameter.blurSwitch = level > 0;
        rtEffectRender.flushAnattaParameter();
    }

    @Override
    public void updateFaceData(MTFaceData mtFaceData) {
        // The base class gets the raw data first; the conversion and the copy into rtFaceData run
        // only when both the renderer and the input exist.
        super.updateFaceData(mtFaceData);
        if (rtEffectRender != null && mtFaceData != null) {
            faceData = FaceDataConverter.convert(mtFaceData);
            // Copies the converted data into the reused rtFaceData for the renderer, using the
            // copy helper from the brightness package rather than the imported converter.
            fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.FaceDataConverter.copyFaceData(faceData, rtFaceData, rtEffectRender);
        }
    }

    /**
     * Synchronized on the same lock that guards GL init and release. The stage passes (texture,
     * width, FBO, height), and this call reorders them to (texture, FBO, width, height) for the
     * renderer. Without a renderer the input FBO is returned unchanged.
     */
    public synchronized int render(int textureId, int surfaceWidth, int inputFBO, int surfaceHeight,
                                   int externalInputTexture, int viewID) {
        int result;
        // A still-picture render released the GL resources, so they are created again before this
        // frame is drawn.
        if (glInitPending) {
            onInitGLResource();
            glInitPending = false;
        }
        if (rtEffectRender == null) {
            result = inputFBO;
        } else {
            result = rtEffectRender.renderToTexture(textureId, inputFBO, surfaceWidth,
                    surfaceHeight, externalInputTexture, viewID);
        }
        return result;
    }

    /**
     * Renders one still picture with the given face data instead of the preview data. It sets up
     * GL, copies that face data, draws, releases GL and then raises glInitPending so the next
     * preview frame sets GL up again. Unlike render it takes no lock. The elapsed time in
     * milliseconds is logged.
     */
    public int renderOutPicture(FaceData faceData1, int textureId,
                                int inputFBO, int surfaceWidth,
                                int surfaceHeight, int externalInputTexture,
                                int viewID) {
        int result;
        if (rtEffectRender == null) {
            result = inputFBO;
        } else {
            onInitGLResource();
            long start = System.currentTimeMillis();
            fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.FaceDataConverter.copyFaceData(faceData1, rtFaceData, rtEffectRender);
            result = rtEffectRender.renderToTexture(textureId, inputFBO, surfaceWidth,
                    surfaceHeight, externalInputTexture, viewID);
            onReleaseGLResource();
            glInitPending = true;
            Logger.d(LOG_TAG, "outPicRender result fbo: " + result + " cost time :" + (System.currentTimeMillis() - start));
        }
        return result;
    }

    /**
     * 当前相机的信息
     */
    public interface CameraInfo {

        /**
         * Read only during GL init, which passes it to setCameraConfig together with the preview
         * ratio type.
         */
        boolean isFrontCamera();

        MTFilterScaleType getPreviewRatioType();
    }

    /**
     * 美肤、美型的效果的 RenderStage
     */
    public final class BeautyStage implements b_3 {

        /**
         * Frame callback from the camera pipeline; it forwards its arguments in the same order to
         * render, which does the reordering.
         */
        @Override
        public int a(int inputTexture, int surfaceWidth, int outputTexture, int surfaceHeight, int externalInputTexture, int viewID) {
            return BeautyRendererProxy.this.render(inputTexture, surfaceWidth, outputTexture, surfaceHeight, externalInputTexture, viewID);
        }

        @Override
        public boolean isEnabled() {
            // Reflects the outer proxy's enabled flag, which the constructor sets to true.
            return BeautyRendererProxy.this.isRenderEnabled();
        }

        @Override
        public String a() {
            return LOG_TAG;
        }

        @Override
        public String b() {
            return "MTBeautyRenderer";
        }

        @Override
        public String toString() {
            return "MTBeautyRenderer";
        }
    }
}
