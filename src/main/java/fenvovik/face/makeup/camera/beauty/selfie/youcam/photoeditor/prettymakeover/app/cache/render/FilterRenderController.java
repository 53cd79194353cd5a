/*
 * Builds the camera preview's effect pipeline and then drives it. createRenderGraph creates a
 * camera input, a filter proxy, a dark-corner renderer, a skin renderer and a beauty renderer,
 * registers each with the camera config, and orders their stages on the input. It also chains
 * three of them into a NodeRenderChain for off-screen passes. Every other method reads the
 * renderer fields that createRenderGraph fills, so it should run first. Most setters skip their
 * call while the renderer is null, but isRendering and applyFilter assume the fields are set.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.render;

import android.content.Context;

import com.lanvaria.library.common.util.AppContext;
import com.meitu.core.MTRtEffectRender;
import com.meitu.library.camera.MTCamera;
import com.meitu.library.renderarch.arch.input.camerainput.e_2;
import com.meitu.library.renderarch.arch.input.camerainput.f;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.BeautyRendererProxy;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.DarkCornerRenderer;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.MTFilterRendererProxy;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.SkinRenderer;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;

public class FilterRenderController {

    private DarkCornerRenderer filterRenderer;
    private SkinRenderer skinRenderer;
    private BeautyRendererProxy beautyRenderer;
    private MTFilterRendererProxy rendererProxy;
    /**
     * createRenderGraph hands this stored context to every renderer except the beauty renderer,
     * which gets the method's own context parameter.
     */
    private Context context;

    public FilterRenderController(Context context) {
        this.context = context;
    }

    public BeautyRendererProxy getBeautyRenderer() {
        return beautyRenderer;
    }

    /**
     * True if any renderer is active; the filter proxy contributes its field w as read directly.
     */
    public boolean isRendering() {
        return filterRenderer.isRenderEnabled() || skinRenderer.isRenderEnabled() || beautyRenderer.isAnyEffectEnabled() ||
                rendererProxy.w;
    }

    /**
     * Dark corners and skin blur follow the saved BeautyConfig settings only for the front camera
     * and are forced off for the back camera; the beauty renderer is enabled exactly when
     * toFrontCamera is true.
     */
    public void updateRenderState(boolean toFrontCamera) {
        try {
            if (toFrontCamera) {
                filterRenderer.setFrontCamera(BeautyConfig.isDarkCornerEnabled(AppContext.get()));
                skinRenderer.setRenderEnabled(BeautyConfig.isBlurEnabled(AppContext.get()));

            } else {
                filterRenderer.setFrontCamera(false);
                skinRenderer.setRenderEnabled(false);
            }

            beautyRenderer.setRenderEnabled(toFrontCamera);
            rendererProxy.a(toFrontCamera);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public e_2 createRenderGraph(Context context, MTCamera.e_2 cameraConfig, NodeRenderChain inputView,
            com.meitu.library.renderer.gl.engine.EglEngine mtFaceManager, BeautyRendererProxy.CameraInfo cameraInfo) {
        f callBackConfig = new f.e_2()
                .a(false)
                .a();
        e_2 cameraInput = new e_2.d_2()
                .a(callBackConfig)
                .a(mtFaceManager)
                .a();

        rendererProxy = new MTFilterRendererProxy.d_2(this.context, cameraInput, mtFaceManager)
                .b(true)
                .a(MTFilterRendererProxy.RotationModeEnum.FIXED)
                .a();
        // Each renderer is registered on the camera config right after it is built, and the camera
        // input and chain are registered after all of them.
        cameraConfig.a(rendererProxy);

        filterRenderer = new DarkCornerRenderer.Builder(this.context, cameraInput, mtFaceManager)
                .setEnabled(BeautyConfig.isDarkCornerEnabled(this.context))
                .build();
        cameraConfig.a(filterRenderer);

        skinRenderer = new SkinRenderer.Builder(this.context, cameraInput, mtFaceManager)
                .setEnabled(BeautyConfig.isBlurEnabled(this.context))
                .build();

        cameraConfig.a(skinRenderer);

        beautyRenderer = new BeautyRendererProxy(context, cameraInput, cameraInfo);

        cameraConfig.a(beautyRenderer);
        // Stages run on the camera input in this order: beauty, skin, dark corner, then the filter
        // proxy's stage.
        cameraInput.a(new com.meitu.library.c.a.m.b_2.b_3[]{
                beautyRenderer.getRenderStage(),
                skinRenderer.getRenderStage(),
                filterRenderer.getRenderStage(),
                rendererProxy.k()
        });

        // The chain gets the same three renderers in the same order but without the filter proxy,
        // so its third stage, where NodeRenderChain takes its snapshot, is the dark-corner
        // renderer.
        inputView.addRenderStages(beautyRenderer, skinRenderer, filterRenderer);

        cameraConfig.a(cameraInput);

        cameraConfig.a(inputView);
        return cameraInput;
    }


    /**
     * Like the setters below, this silently does nothing before createRenderGraph has built the
     * renderer.
     */
    public void setSkinEnabled(boolean isEnabled) {
        if (skinRenderer != null) skinRenderer.setRenderEnabled(isEnabled);
    }

    public void setProxyRotation(int rotation) {
        if (rendererProxy != null) rendererProxy.a(rotation);
    }

    public void setFilterEnabled(boolean isEnabled) {
        if (filterRenderer != null) filterRenderer.setFrontCamera(isEnabled);
    }

    /**
     * Unlike applyFilter, the caller picks renderIndex instead of the entity's own index, and an
     * alpha is passed afterwards; the second argument is 0 in both methods.
     */
    public void applyFilterAt(FilterBean entity, int renderIndex, int alpha) {
        if (rendererProxy != null) {
            rendererProxy.a(entity.getFilterId(), 0, entity.getPlistPath(), entity.getMaterialDir(), renderIndex);
            rendererProxy.a(alpha);
        }
    }

    public void setBeautyLevel(int level) {
        if (beautyRenderer != null) beautyRenderer.setSmoothSkinLevel(level);
    }

    public void setBeautyIntensity(float intensity) {
        if (beautyRenderer != null) beautyRenderer.setFaceColorAlpha(intensity);
    }

    public void setScaleType(boolean enable, MTRtEffectRender.MTFilterScaleType previewScale) {
        if (beautyRenderer != null) beautyRenderer.setCameraConfig(enable, previewScale);
    }

    /**
     * A null entity is ignored, but the proxy is used without a null check, so this call needs
     * createRenderGraph to have run.
     */
    public void applyFilter(FilterBean entity) {
        if (entity != null)
            rendererProxy.a(entity.getFilterId(), 0, entity.getPlistPath(), entity.getMaterialDir(),
                    entity.getIndex());
    }
}
