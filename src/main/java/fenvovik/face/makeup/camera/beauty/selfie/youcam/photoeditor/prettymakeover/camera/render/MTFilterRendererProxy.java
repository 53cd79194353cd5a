/*
 * Applies a parsed filter to each preview frame as one stage of the camera render chain. Callers
 * choose a filter and a strength from any thread. The values are kept in volatile fields and, when
 * a GL renderer exists, pushed to it through queueEvent, so the changes reach it in posting order.
 * onInitGLResource builds the renderer and applies whatever filter and strength were chosen before
 * it existed; onReleaseGLResource drops it. FilterStage reads the renderer and the w flag on every
 * frame and returns the output texture untouched whenever either shows no active filter.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render;

import android.content.Context;
import android.text.TextUtils;

import com.meitu.core.types.FaceData;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.c.a.m.b_2.b_3;
import com.meitu.library.renderer.gl.engine.EglEngine;
import com.meitu.library.renderarch.arch.input.camerainput.e_2;
import com.meitu.parse.FilterData;
import com.meitu.parse.FilterDataHelper;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.FaceDataConverter;

/**
 * The camera's filter stage. A filter is loaded with a(id, ..., renderIndex); id 0 or an empty
 * config turns the filter off and frames pass through. The filter renderer is made on GL init.
 */
public class MTFilterRendererProxy extends RenderStage {

    public enum RotationModeEnum {
        FIXED, AUTO
    }

    private final FilterStage stage = new FilterStage();
    /**
     * Null until GL init and again after release. Every reader copies it to a local first, so a
     * release between the null check and the use does not change what that call works with.
     */
    private volatile com.meitu.render.b_2 filterRender;
    /**
     * Kept so that a filter chosen before GL init, or chosen again after a release, is applied
     * when the next renderer is built.
     */
    private volatile FilterData pendingFilterData;
    private volatile int alpha = 100;
    private volatile int filterId;
    /** True while a filter is loaded, so the stage changes the picture. */
    public volatile boolean w;

    private MTFilterRendererProxy(d_2 builder) {
        super(builder.context, builder.cameraInput, builder.renderConfig, builder.enabled);
    }

    /** Turns the stage on or off. */
    public void a(boolean enabled) {
        setRenderEnabled(enabled);
    }

    /** Filter strength, 0..100. */
    public void a(int alpha) {
        // Stored first so a renderer made later picks it up in onInitGLResource. The renderer
        // takes 0..1, so 75 is sent as 0.75.
        this.alpha = alpha;
        com.meitu.render.b_2 renderer = filterRender;
        if (renderer != null) {
            queueEvent(() -> renderer.b(alpha / 100f));
        }
    }

    public int getAlpha() {
        return alpha;
    }

    public int getFilterId() {
        return filterId;
    }

    /**
     * Loads filter id from its config plist. materialPath is where the filter's pictures are;
     * renderIndex picks the entry of the plist.
     */
    public void a(int id, int type, String configPath, String materialPath, int renderIndex) {
        // The id is recorded even when the filter is turned off, so after a clear getFilterId
        // reports the 0 or negative id that was passed.
        filterId = id;
        // Clearing also drops the pending data, so a renderer made on the next GL init starts with
        // no filter. The live renderer keeps its data, but FilterStage skips it because w is
        // false.
        if (id <= 0 || TextUtils.isEmpty(configPath)) {
            w = false;
            pendingFilterData = null;
            return;
        }
        FilterData filterData = FilterDataHelper.parserFilterData(id, configPath, renderIndex, type);
        pendingFilterData = filterData;
        // A parse that returns null leaves w false, so frames pass through instead of being drawn
        // with the earlier filter.
        w = filterData != null;
        com.meitu.render.b_2 renderer = filterRender;
        if (renderer != null && filterData != null) {
            // The task captures this call's renderer and data, and sends the strength again after
            // the new data is set.
            queueEvent(() -> {
                renderer.setFilterData(filterData);
                renderer.b(alpha / 100f);
            });
        }
    }

    public b_3 k() {
        return stage;
    }

    @Override
    public b_3 getRenderStage() {
        return stage;
    }

    @Override
    public void onInitGLResource() {
        super.onInitGLResource();
        filterRender = new com.meitu.render.b_2();
        FilterData filterData = pendingFilterData;
        if (filterData != null) {
            filterRender.setFilterData(filterData);
        }
        // Applies any strength set through a(int) while no renderer existed.
        filterRender.b(alpha / 100f);
    }

    @Override
    public void onReleaseGLResource() {
        super.onReleaseGLResource();
        com.meitu.render.b_2 renderer = filterRender;
        // Cleared before glRelease, so frames rendered during the release see no renderer and pass
        // through.
        filterRender = null;
        if (renderer != null) {
            renderer.glRelease();
        }
    }

    @Override
    public void updateFaceData(MTFaceData faceData) {
        super.updateFaceData(faceData);
        com.meitu.render.b_2 renderer = filterRender;
        if (renderer != null) {
            // Only reaches the renderer while one exists; the base call stores the data either
            // way.
            FaceData data = FaceDataConverter.convert(faceData);
            renderer.setFaceData(data);
        }
    }

    public class FilterStage implements b_3 {

        @Override
        public int a(int inputTexture, int surfaceWidth, int outputTexture, int surfaceHeight, int externalInputTexture, int viewID) {
            com.meitu.render.b_2 renderer = filterRender;
            // Frames pass through while GL is not ready or no filter is loaded.
            if (renderer == null || !w) {
                return outputTexture;
            }
            return renderer.renderToTexture(inputTexture, outputTexture, surfaceWidth, surfaceHeight, externalInputTexture, viewID);
        }

        @Override
        public boolean isEnabled() {
            return isRenderEnabled();
        }

        @Override
        public String a() {
            return "MTFilterRendererProxy";
        }

        @Override
        public String b() {
            return "MTFilterRendererProxy";
        }

        @Override
        public String toString() {
            return "MTFilterRendererProxy";
        }
    }

    /** Builder: context, camera input and render engine, then enabled and rotation mode. */
    public static class d_2 {
        private final Context context;
        private final e_2 cameraInput;
        private final EglEngine renderConfig;
        private boolean enabled;
        private RotationModeEnum rotationMode = RotationModeEnum.FIXED;

        public d_2(Context context, e_2 cameraInput, EglEngine renderConfig) {
            this.context = context;
            this.cameraInput = cameraInput;
            this.renderConfig = renderConfig;
        }

        public d_2 b(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public d_2 a(RotationModeEnum rotationMode) {
            this.rotationMode = rotationMode;
            return this;
        }

        public MTFilterRendererProxy a() {
            return new MTFilterRendererProxy(this);
        }
    }
}
