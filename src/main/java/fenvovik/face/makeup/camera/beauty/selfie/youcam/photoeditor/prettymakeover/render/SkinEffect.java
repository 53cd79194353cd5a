/*
 * Drives an MTRtEffectRender for skin retouching on a still image. init sets the renderer up with
 * its beauty config and face data. prepareBuffers then derives three inputs from the NativeBitmap:
 * an RGBA copy, a one-byte-per-pixel buffer built from that copy, and a one-byte skin mask built
 * from a segmentation bitmap. uploadMask hands these and a mask texture to the renderer only if
 * all of them were built. handleItem maps UI items to setters, each of which edits the renderer's
 * AnattaParameter and flushes it; applyEffect renders through the renderer, and release frees it
 * and drops the buffers.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.render;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.TextureUtils;
import com.meitu.core.MTRtEffectRender;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.camera.yuvutil.YuvUtils;

import java.nio.ByteBuffer;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.FaceDataConverter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.BeautyMagicAdapter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.ImageSegmentExecutor;

public class SkinEffect extends BaseEffect {
    private static final String TAG = "BMRteffectRender";
    /**
     * Kept here as well because the base class field is private; setupRenderer reads it.
     */
    private FaceData faceData;
    private MTRtEffectRender mRtEffectRender;
    private NativeBitmap nativeBitmap;

    // 以下变量为处理数据时用到的变量
    private int width;
    /**
     * Together with width, read from the NativeBitmap at construction and used to size every
     * buffer: width*height*4 bytes for RGBA data and width*height for luma and mask, e.g. 100x50
     * gives 20000 and 5000.
     */
    private int height;
    private ByteBuffer lumaBuffer;
    private ByteBuffer rgbaBuffer;
    private ByteBuffer skinMask;
    private Bitmap maskBitmap;

    public SkinEffect(Context context, BaseEffect parent, FaceData faceData,
                      NativeBitmap nativeBitmap) {
        super(context, parent, faceData);
        this.faceData = faceData;
        this.nativeBitmap = nativeBitmap;
        this.width = nativeBitmap.getWidth();
        this.height = nativeBitmap.getHeight();
        // Only constructed here; init must run before rendering so that setupRenderer can
        // initialise it and load its config.
        mRtEffectRender = new MTRtEffectRender(MTRtEffectRender.MLabRtEffectType
                .MLabRtEffectType_MYXJ, MTRtEffectRender.MTRTDevicePlatformType.Others);
    }

    private void setupRenderer() {
        mRtEffectRender.init();
        mRtEffectRender.loadBeautyConfig("bm/configuration_beauty.plist");

        // 将人脸数据应用到肤质的 engine 中
        if (faceData != null) {
            FaceDataConverter.applyFaceData(faceData, mRtEffectRender);
        }

        mRtEffectRender.getRtEffectConfig().frameType = MTRtEffectRender.MLabRtEffectFrameType
                .MLabRtEffectFrameType_CaptureFrame;
        mRtEffectRender.flushRtEffectConfig();
    }

    @Override
    protected int applyEffect(FaceData faceData, int sourceTex, int textureId, int texWidth,
                              int texHeight,
                              int rotation, int external) {
        // Passthrough: with no renderer, texWidth is returned as the result.
        if (mRtEffectRender == null) {
            return texWidth;
        }
        // Arguments go in as sourceTex, texWidth, textureId, texHeight, and the renderer's return
        // value becomes the result.
        return mRtEffectRender.renderToTexture(sourceTex, texWidth, textureId, texHeight,
                rotation, external);
    }

    @Override
    public boolean handleItem(BeautyMagicAdapter.BeautyMagicItem item) {
        // Returns false, so the parent gets the item, when the item is null, the renderer is
        // missing, or the visibility is not one of the seven mapped here.
        if (item == null || mRtEffectRender == null) {
            return false;
        }
        switch (item.visibility) {
            case 11:
                setBrightEye(item.flag);
                return true;
            case 10:
                setWhiteTeeth(item.flag);
                return true;
            case 8:
                setShadowLight(item.value);
                return true;
            case 6:
                setFleckFlaw(item.flag);
                return true;
            case 7:
                setRemovePouch(item.flag);
                return true;
            case 13:
                setSmoothSkin(item.value);
                return true;
            case 1:
                // Scales value to 0-70: 0.5 gives (int)(0.5*100*0.7) = 35, so blurAlpha becomes
                // 0.35; the int cast drops any fraction.
                setBlur((int) (item.value * 100 * 0.7f));
                return true;
            default:
                return false;
        }

    }


    @Override
    public void release() {
        super.release();
        // Each direct buffer is cleared and its reference dropped so the garbage collector can
        // reclaim it; clear by itself only resets position and limit.
        mRtEffectRender.release();
        if (skinMask != null) {
            skinMask.clear();
            skinMask = null;
        }
        if (rgbaBuffer != null) {
            rgbaBuffer.clear();
            rgbaBuffer = null;
        }
        if (lumaBuffer != null) {
            lumaBuffer.clear();
            lumaBuffer = null;
        }
    }

    @Override
    public void init() {
        super.init();
        if (mRtEffectRender != null) {
            setupRenderer();
            // uploadMask runs only when prepareBuffers succeeded, since it reads lumaBuffer,
            // rgbaBuffer and maskBitmap, which stay null until prepareBuffers fills them.
            if (prepareBuffers()) {
                uploadMask();
            }
        }
    }


    /**
     * Needs a successful prepareBuffers first. The luma buffer goes in at index 0 with a stride of
     * width bytes and the RGBA buffer at index 1 with width*4. The mask bitmap becomes a texture
     * whose size is recorded as the source width and height.
     */
    public void uploadMask() {

        mRtEffectRender.setDeviceOrientation(0);

        mRtEffectRender.setImageWithByteBuffer(lumaBuffer, 0, width, height, width, 0);

        mRtEffectRender.setImageWithByteBuffer(rgbaBuffer, 1, width, height, width * 4, 0);

        MTRtEffectRender.RtEffectMaskTexture rtEffectMaskTexture = mRtEffectRender
                .getRtEffectMaskTexture();

        rtEffectMaskTexture.skinMaskTexture = TextureUtils.loadTexture(maskBitmap, true);

        rtEffectMaskTexture.skinMaskTextureWidth = width;
        rtEffectMaskTexture.skinMaskTextureHeight = height;

        // The one-byte mask is also handed over as external skin-mask data, at the same size as
        // the texture.
        if (skinMask != null) {
            mRtEffectRender.setExternalData(skinMask,
                    rtEffectMaskTexture.skinMaskTextureWidth,
                    rtEffectMaskTexture.skinMaskTextureHeight,
                    MTRtEffectRender.RtEffectExternDataType.kExternDataType_SkinMask);
        }
        // Pushes the mask texture fields set above to the renderer.
        mRtEffectRender.flushRtEffectMaskTexture();
    }


    /**
     * Returns false, leaving the renderer without images or mask, when the NativeBitmap, its image
     * or the segmented mask is missing, or when allocating the mask buffer runs out of memory.
     */
    public boolean prepareBuffers() {
        //准备对应的数据
        if (nativeBitmap == null) {
            return false;
        }

        Bitmap inputBitmap = nativeBitmap.getImage();
        if (inputBitmap == null) {
            return false;
        }

        //rgba 转成对应的mask
        maskBitmap = ImageSegmentExecutor.segmentSkin(nativeBitmap);
        if (maskBitmap == null) {
            return false;
        }

        //create the buffer
        rgbaBuffer = ByteBuffer.allocateDirect(this.width * this.height * 4);
        //copy pixel into the rgbuffer
        inputBitmap.copyPixelsToBuffer(rgbaBuffer);
        // bitmap 转化成灰度 (Y) 数据
        byte yuvData[] = new byte[this.width * this.height];
        // Reads rgbaBuffer with a row stride of width*4 bytes into a width*height byte array,
        // which is then copied into the direct lumaBuffer.
        YuvUtils.b(rgbaBuffer, this.width * 4, yuvData, this.width,
                this.height);
        lumaBuffer = ByteBuffer.allocateDirect(yuvData.length);
        lumaBuffer.clear();
        lumaBuffer.put(yuvData, 0, yuvData.length);

        //skin mask
        ByteBuffer skinMaskRGBABuffer = ByteBuffer.allocateDirect(this.width * this.height * 4);
        // copyPixelsToBuffer throws when the buffer is smaller than the bitmap's pixel data, so
        // the mask bitmap must fit in width*height*4 bytes, as must the input image above.
        maskBitmap.copyPixelsToBuffer(skinMaskRGBABuffer);

        if (skinMaskRGBABuffer != null) {
            try {
                skinMask = ByteBuffer.allocateDirect(this.width * this.height);
                YuvUtils.a(skinMaskRGBABuffer, this.width * 4, skinMask, this.width,
                        this.height);
                skinMaskRGBABuffer.clear();
                return true;
            } catch (OutOfMemoryError e) {
                System.gc();
                return false;
            }
        }
        return false;
    }


    /**
     * Alpha is 1.5 times intensity, so 0.4 gives 0.6 and 1.0 gives 1.5, and the switch goes off
     * only when the product is exactly 0; as in every setter here, the edited parameter object is
     * pushed to the renderer by flushAnattaParameter.
     */
    public void setShadowLight(@FloatRange(from = 0.0, to = 1.0) float intensity) {
        Logger.d(TAG, "changeShadowLight :" + intensity);
        MTRtEffectRender.AnattaParameter anattaParameter = mRtEffectRender
                .getAnattaParameter();
        // 换个说法，overlap，intensity(强度)
        anattaParameter.shadowLightAlpha = 1.5f * intensity;
        anattaParameter.shadowLightSwitch = anattaParameter.shadowLightAlpha != 0f;
        mRtEffectRender.flushAnattaParameter();
    }


    /**
     * On gives alpha 0.8; off gives 0 and clears the switch.
     */
    public void setWhiteTeeth(boolean switchOn) {
        Logger.d(TAG, "switchWhiteTeeth :" + switchOn);
        MTRtEffectRender.AnattaParameter anattaParameter = mRtEffectRender
                .getAnattaParameter();
        // 换个说法，overlap，intensity(强度)
        anattaParameter.whiteTeethAlpha = switchOn ? 0.8f : 0f;
        anattaParameter.whiteTeethSwitch = switchOn;
        mRtEffectRender.flushAnattaParameter();
    }


    /**
     * Only the switch changes; no alpha is set for this effect.
     */
    public void setFleckFlaw(boolean switchOn) {
        Logger.d(TAG, "fleckFlawSwitch :" + switchOn);
        MTRtEffectRender.AnattaParameter anattaParameter = mRtEffectRender
                .getAnattaParameter();
        anattaParameter.fleckFlawSwitch = switchOn;
        mRtEffectRender.flushAnattaParameter();
    }


    /**
     * Alpha is 0.6 times strength, e.g. 0.5 gives 0.3, and the switch is set on even when strength
     * is 0.
     */
    public void setSmoothSkin(@FloatRange(from = 0.0, to = 1.0) float strength) {
        Logger.d(TAG, "smoothSkin :" + strength);

        float val = strength * 0.6f;
        MTRtEffectRender.AnattaParameter anattaParameter = mRtEffectRender
                .getAnattaParameter();
        anattaParameter.faceColorAlpha = val;
        anattaParameter.faceColorSwitch = true;
        mRtEffectRender.flushAnattaParameter();

    }


    /**
     * Maps 0-100 to an alpha of 0-1, e.g. 35 gives 0.35; zero or negative values give alpha 0 and
     * switch blur off.
     */
    public void setBlur(@IntRange(from = 0L, to = 100L) int value) {
        Logger.d(TAG, "smoothSkin :" + value);

        MTRtEffectRender.AnattaParameter anattaParameter = mRtEffectRender
                .getAnattaParameter();

        anattaParameter.blurAlpha = value > 0 ? value / 100F : 0f;
        anattaParameter.blurSwitch = value > 0;
        mRtEffectRender.flushAnattaParameter();
    }


    /**
     * On gives alpha 0.5; off gives 0 and clears the switch.
     */
    public void setBrightEye(boolean switchOn) {
        Logger.d(TAG, "brightEye :" + switchOn);
        MTRtEffectRender.AnattaParameter anattaParameter = mRtEffectRender
                .getAnattaParameter();
        anattaParameter.brightEyeAlpha = switchOn ? 0.5f : 0f;
        anattaParameter.brightEyeSwitch = switchOn;
        mRtEffectRender.flushAnattaParameter();
    }


    /**
     * On gives alpha 1.5; off gives 0 and clears the switch.
     */
    public void setRemovePouch(boolean switchOn) {
        Logger.d(TAG, "switchRemovePouch :" + switchOn);
        MTRtEffectRender.AnattaParameter anattaParameter = mRtEffectRender
                .getAnattaParameter();
        anattaParameter.removePouchAlpha = switchOn ? 1.5f : 0f;
        anattaParameter.removePouchSwitch = switchOn;
        mRtEffectRender.flushAnattaParameter();
    }
}
