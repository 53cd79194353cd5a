/*
 * Applies a filter, chosen from a plist-described bean, as a result render stage of the camera
 * pipeline, with instances made through its Builder. setFilter parses the plist, hands the filter
 * data to the filter renderer and sets effectActive. On each frame that flag decides whether the
 * stage draws or returns its input target unchanged. Face data updates are converted and passed to
 * the filter renderer, and onReleaseGLResource frees its GL state.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meitu.core.parse.MteDict;
import com.meitu.core.parse.MtePlistParser;
import com.meitu.core.types.FaceData;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.application.BaseApplication;
import com.meitu.library.c.a.m.b_2.b_3;
import com.meitu.library.renderer.gl.engine.EglEngine;
import com.meitu.library.c.a.o.c.d_2;
import com.meitu.library.renderarch.arch.input.camerainput.e_2;
import com.meitu.parse.FilterData;
import com.meitu.parse.FilterDataHelper;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.FaceDataConverter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;

public class ResultEffectRenderer extends RenderStage {
    private final ResultStage stage;
    @Nullable
    private com.meitu.render.b_2 filterRender;

    private ResultEffectRenderer(@NonNull Builder builder) {
        super(builder.context, builder.cameraInput, builder.renderConfig, builder.enabled);
        this.stage = new ResultStage();
        // The filter renderer is created with the object, so it exists before any GL init.
        this.filterRender = new com.meitu.render.b_2();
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
     * 释放滤镜渲染器的 GLES 资源
     */
    @Override
    public void onReleaseGLResource() {
        // The base release runs first, then the filter renderer frees its GL resources.
        super.onReleaseGLResource();
        if (filterRender != null) {
            filterRender.glRelease();
        }
    }

    @Override
    public void onConfigUpdate(d_2 config) {

    }

    @Override
    public void onInitGLResource() {
    }

    @Override
    public boolean needsResultPass() {
        return false;
    }

    /**
     * 设置滤镜接口
     */
    public void setFilter(FilterBean filterBean) {
        if (filterRender != null) {
            // A null bean or an empty plist path turns the stage off. If the plist fails to parse,
            // or its root has EnableFilterOnline set, the stage is turned off as well.
            effectActive = false;
            if (filterBean == null || TextUtils.isEmpty(filterBean.getPlistPath())) {
                effectActive = false;
            } else {
                // The plist path is resolved against the application's assets, and the first entry
                // of the parsed result is taken as the root dictionary.
                MteDict plist = new MtePlistParser().parse(filterBean.getPlistPath(), BaseApplication.b().getResources().getAssets());
                if (plist != null) {
                    MteDict root = (MteDict) plist.objectForIndex(0);
                    if (!root.booleanValueForKey("EnableFilterOnline")) {
                        // Filter data is built from the bean's id, path and index plus a fixed
                        // last argument of 0. The stage is marked active only after that data has
                        // been handed to the renderer.
                        FilterData filterData = FilterDataHelper.parserFilterData(filterBean.getFilterId(), filterBean.getPlistPath(), filterBean.getIndex(), 0);
                        filterRender.setFilterData(filterData);
                        effectActive = true;
                    }
                }
            }
        }
    }

    /**
     * 滤镜效果的 RenderStage
     */
    public class ResultStage implements b_3 {

        @Override
        public int a(int inputTexture, int surfaceWidth, int inputFBO, int surfaceHeight, int externalInputTexture, int viewID) {
            // Returns the input target unchanged when there is no filter renderer or no active
            // filter, so an inactive filter skips the draw. Otherwise the arguments are reordered
            // to (texture, target, width, height) for the renderer.
            if (filterRender == null) {
                return inputFBO;
            }
            if (!effectActive) {
                return inputFBO;
            }
            final int result;
            result = filterRender.renderToTexture(inputTexture, inputFBO, surfaceWidth, surfaceHeight, externalInputTexture, viewID);
            return result;
        }

        @Override
        public boolean isEnabled() {
            return ResultEffectRenderer.this.isRenderEnabled();
        }

        @Override
        public String a() {
            return "MTResultEffectRender";
        }

        @Override
        public String b() {
            return "MTResultEffectRender";
        }

        @Override
        public String toString() {
            return "MTResultEffectRender";
        }
    }

    @Override
    public void updateFaceData(MTFaceData faceData) {
        // The base class sees the raw data first, and the conversion runs even when no filter
        // renderer exists.
        super.updateFaceData(faceData);
        final FaceData data = FaceDataConverter.convert(faceData);
        if (filterRender != null) {
            filterRender.setFaceData(data);
        }
    }

    /**
     * 建造者模式
     * 建造一个ResultEffectRenderer
     */
    public static class Builder {
        private Context context;
        private e_2 cameraInput;
        private EglEngine renderConfig;
        /**
         * The stage starts disabled unless setEnabled(true) is called before build.
         */
        private boolean enabled = false;

        public Builder(Context context, e_2 cameraInput, EglEngine glAsyncHandlerWrapper) {
            this.context = context;
            this.cameraInput = cameraInput;
            this.renderConfig = glAsyncHandlerWrapper;
        }

        public ResultEffectRenderer build() {
            return new ResultEffectRenderer(this);
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}
