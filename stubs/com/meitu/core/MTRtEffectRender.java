// Stand-in for the Meitu SDK's MTRtEffectRender (native real-time beauty GL renderer): hands out its settings objects and hands the input through.
package com.meitu.core;

import java.nio.ByteBuffer;

public class MTRtEffectRender {
    public enum MLabRtEffectType { MLabRtEffectType_MYXJ }

    public enum MTRTDevicePlatformType { Others, OPPO_A57, OPPO_A59s, OPPO_R9sPlus, OPPO_a37, VIVO_x20a }

    public enum DeviceGrade { DeviceGrade_Low, DeviceGrade_Middle, DeviceGrade_Hight }

    public enum MTFilterScaleType { Filter_Scale_FullScreen, Filter_Scale_4_3, Filter_Scale_1_1 }

    public enum MLabRtEffectFrameType { MLabRtEffectFrameType_PreviewFrame, MLabRtEffectFrameType_CaptureFrame }

    public enum RtEffectExternDataType { kExternDataType_SkinMask }

    public static class AnattaParameter {
        public boolean blurSwitch;
        public float blurAlpha;
        public boolean brightEyeSwitch;
        public float brightEyeAlpha;
        public boolean removePouchSwitch;
        public float removePouchAlpha;
        public boolean whiteTeethSwitch;
        public float whiteTeethAlpha;
        public boolean faceColorSwitch;
        public float faceColorAlpha;
        public boolean fleckFlawSwitch;
        public boolean shadowLightSwitch;
        public float shadowLightAlpha;
    }

    public static class RtEffectConfig {
        public boolean isFrontCamera;
        public MTFilterScaleType previewRatioType = MTFilterScaleType.Filter_Scale_4_3;
        public MLabRtEffectFrameType frameType = MLabRtEffectFrameType.MLabRtEffectFrameType_PreviewFrame;
    }

    public static class RtEffectMaskTexture {
        public int skinMaskTexture;
        public int skinMaskTextureWidth;
        public int skinMaskTextureHeight;
    }

    private final AnattaParameter anattaParameter = new AnattaParameter();
    private final RtEffectConfig config = new RtEffectConfig();
    private final RtEffectMaskTexture maskTexture = new RtEffectMaskTexture();

    public MTRtEffectRender(MLabRtEffectType type, MTRTDevicePlatformType platform) {
    }

    public void init() {
    }

    public void release() {
    }

    public boolean loadBeautyConfig(String path) {
        return path != null;
    }

    public AnattaParameter getAnattaParameter() { return anattaParameter; }
    public void flushAnattaParameter() { }
    public RtEffectConfig getRtEffectConfig() { return config; }
    public void flushRtEffectConfig() { }
    public RtEffectMaskTexture getRtEffectMaskTexture() { return maskTexture; }
    public void flushRtEffectMaskTexture() { }
    public void setDeviceGrade(DeviceGrade grade) { }
    public void setDeviceOrientation(int orientation) { }
    public void setFaceData(MTRtEffectFaceData faceData) { }
    public void setNevusMaskTexture(int texture, int width, int height) { }
    public void setImageWithByteBuffer(ByteBuffer buffer, int format, int width, int height, int stride, int orientation) { }
    public void setExternalData(ByteBuffer data, int width, int height, RtEffectExternDataType type) { }

    /** (srcFramebuffer, srcTexture, dstFramebuffer, dstTexture, width, height): no native effect, so the source texture is handed back. */
    public int renderToTexture(int a, int b, int c, int d, int width, int height) {
        return b;
    }
}
