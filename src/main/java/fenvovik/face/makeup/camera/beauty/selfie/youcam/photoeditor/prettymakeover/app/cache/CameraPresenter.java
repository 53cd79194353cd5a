/*
 * Runs a selfie camera screen. It builds the camera from a builder that carries a render graph
 * made by FilterRenderController, face detection, focus, preview, pinch zoom, and picture and
 * state listeners, then forwards the host's lifecycle calls to that camera. The aspect ratio and
 * the facing are shared state: the ratio is read from preferences before the build, both are
 * updated by camera callbacks, and changes are pushed into the filter scale through
 * applyFilterScale and into the view layout through applyAspectLayout. Inner listener classes
 * receive camera events and post view updates through ThreadHelper.runOnUiThread. onCreate must
 * run before initCamera, and initCamera must run before any method that uses camera.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.component.mvp.presenter.base.BasePresenter;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ToastUtil;
import com.meitu.core.MTRtEffectRender;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.detect.MTFaceDetector;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.renderer.gl.engine.EglEngine;
import com.meitu.library.camera.MTCamera;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.AnalyticsTracker;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.CameraParamsHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.TargetSizeHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.render.CameraZoomer;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.render.FilterRenderController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.render.NodeRenderChain;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.BaseRenderNode;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.BeautyRendererProxy;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.CameraRenderView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.FilterView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview.PVCameraView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.CameraConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.ImageConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.NetworkHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.facedetect.detector.FaceDetectorBuilder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;

/**
 * Implements CameraInfo so the render proxy can ask for the current facing and the filter scale
 * type that matches the current preview ratio.
 */
public class CameraPresenter extends BasePresenter<PVCameraView> implements BeautyRendererProxy.CameraInfo {
    private static final String TAG = "PVCameraPresenter";

    /**
     * Starts as d_2.e, the same value that loadAspectRatio falls back to and that saveAspectRatio
     * stores as the 4:3 string.
     */
    private MTCamera.c_2 aspectRatio = MTCamera.d_2.e;

    /**
     * Holds "FRONT_FACING" or "BACK_FACING". It stays null until the config provider picks a
     * facing while the camera is built.
     */
    private String facing;
    private com.meitu.library.camera.component.preview.b_2 previewComponent;
    private MTCamera camera;
    private com.meitu.library.renderarch.arch.input.camerainput.e_2 cameraInput;
    private com.meitu.library.c.a.d_2 renderer;
    private FilterRenderController controller;
    private NodeRenderChain faceProcessor;
    private com.meitu.library.camera.component.fdmanager.b_2 faceDetector;

    /**
     * The last zoom set through setZoomRatio, 0 until then. The open callback reapplies it on the
     * back camera only when it is above 0.
     */
    private float zoomRatio;
    /**
     * Starts false, so resumeRenderer does nothing until pauseRenderer has run once. The flag
     * makes sure renderer.p() and renderer.q() are only called on a real state change.
     */
    private boolean paused;

    private void loadAspectRatio() {
        // Both a missing preference and an unrecognised stored string end in the else branch,
        // which gives d_2.e.
        String ratio = CameraConfig.getCameraString(context, "CAMERA_ASPECTRATIO", "[AspectRatio 4:3]");

        if (ratio.equals("[AspectRatio 1:1]")) {
            aspectRatio = MTCamera.d_2.f;
        } else if (ratio.equals("[Full Screen]")) {
            aspectRatio = MTCamera.d_2.a;
        } else {
            aspectRatio = MTCamera.d_2.e;
        }
    }

    @Override
    public boolean isFrontCamera() {
        return "FRONT_FACING".equals(facing);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // controller is created here because initCamera calls controller.createRenderGraph, so
        // onCreate has to come first.
        super.onCreate(savedInstanceState);
        controller = new FilterRenderController(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // camera is used here without a null check, as in the other lifecycle methods, so
        // initCamera must have built it before the host reaches these callbacks.
        camera.C();
    }

    @Override
    public void onPause() {
        super.onPause();
        camera.D();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The renderer is resumed before camera.E() is called, and only if it was paused earlier.
        resumeRenderer();
        camera.E();
    }

    @Override
    public void onStart() {
        super.onStart();
        camera.F();
    }

    @Override
    public void onStop() {
        super.onStop();
        camera.G();
    }

    /**
     * 应用正确的滤镜比例
     */
    private void applyFilterScale() {
        // The scale type depends on both the facing and the ratio, so this runs whenever either of
        // them changes.
        controller.setScaleType(isFrontCamera(), getPreviewRatioType());
    }

    /**
     * Receives pinch callbacks from the CameraZoomer added in configureSettings. Only the zoom
     * value callback changes any state.
     */
    private class PinchZoomListener implements com.meitu.library.camera.h.a_2.a_3 {

        @Override
        public void b() {
            Logger.d(TAG, "onPinchZoomBegin ..." + Thread.currentThread().getName());
        }

        @Override
        public void a(float zoom) {
            if (camera != null) {
                // Stores the new zoom on the camera and in zoomRatio, then shows it in the zoomer
                // with a max of 0. Nothing happens when the camera is not built yet.
                setZoomRatio(zoom);
                updateZoomer(zoom, 0f);
            }
            Logger.d(TAG, "onPinchZoom ... :" + zoom + Thread.currentThread().getName());
        }

        @Override
        public void a() {
            Logger.d(TAG, "onPinchZoomEnd ... :" + Thread.currentThread().getName());
        }
    }

    /**
     * Receives camera lifecycle events. Most of the callbacks are empty; the ones that do work
     * update facing or aspectRatio and post view updates to the UI thread.
     */
    private class CameraStateListener extends BaseRenderNode implements com.meitu.library.camera.i.i.l {

        @Override
        public void a(MTCamera camera, MTCamera.h info) {
            Logger.i(TAG, "onCameraOpenSuccess ...");
            Logger.d(TAG, "current zoom :" + info.m() + ", min zoom :" + info.h() + ", max zoom :" + info.u());

            // The zoomer is only shown for the back camera, and only when info.v() returns true;
            // every other case hides it.
            if (info.g().equals("BACK_FACING") && info.v()) {
                // If the user zoomed earlier, for example zoomRatio 2.0, that zoom is applied to
                // the reopened camera and shown with max 0. Otherwise the zoomer shows the current
                // and maximum zoom that info reports.
                if (CameraPresenter.this.camera != null && zoomRatio > 0) {
                    CameraPresenter.this.camera.a(zoomRatio);
                    ThreadHelper.runOnUiThread(() -> {
                        CameraPresenter.this.getView().onCameraOpenSuccess();
                        updateZoomer(zoomRatio, 0f);
                    });
                } else {
                    ThreadHelper.runOnUiThread(() -> {
                        CameraPresenter.this.getView().onCameraOpenSuccess();
                        updateZoomer(info.m(), info.u());
                    });
                }
            } else {
                ThreadHelper.runOnUiThread(() -> hideZoomer());
                ThreadHelper.runOnUiThread(() -> CameraPresenter.this.getView().onCameraOpenSuccess());
            }
        }


        @Override
        public void a(String s) {
            Logger.i(TAG, "onCameraOpenFailed :" + s);
        }

        @Override
        public void b(String s) {
            Logger.i(TAG, "onCameraError :" + s);
        }

        @Override
        public void a() {
        }

        @Override
        public void a(MTCamera.h info) {
            AnalyticsTracker.onCameraReady();
        }

        @Override
        public void h() {
            String newFacing;
            // Reads the facing from camera.r() after a switch and uses "FRONT_FACING" when r() is
            // null. facing must already be set by the config provider, because equals is called on
            // it.
            if (camera.r() != null) {
                newFacing = camera.r().g();
            } else {
                newFacing = "FRONT_FACING";
            }
            // The filter scale is only reapplied when the facing really changed. The view is
            // notified in either case.
            if (!facing.equals(newFacing)) {
                facing = newFacing;
                applyFilterScale();
            }
            facing = newFacing;
            ThreadHelper.runOnUiThread(() -> CameraPresenter.this.getView().afterSwitchCamera(facing));
        }

        @Override
        public void b() {
        }

        @Override
        public void c() {
        }

        @Override
        public void d() {
        }

        @Override
        public void e() {
        }

        @Override
        public void f() {
        }


        @Override
        public void g() {
        }


        @Override
        public void i() {
        }


        @Override
        public void a(@NonNull MTCamera.c_2 ratio) {
            // The filter scale is only reapplied when the ratio differs from the stored one; the
            // view still gets the new ratio on the UI thread.
            if (aspectRatio != ratio) {
                aspectRatio = ratio;
                applyFilterScale();
            }
            aspectRatio = ratio;
            ThreadHelper.runOnUiThread(() -> CameraPresenter.this.getView().onAspectRatioChange(aspectRatio));
        }

        @Override
        public void a(@NonNull MTCamera.c_2 oldRatio, @NonNull MTCamera.c_2 newRatio) {

        }
    }


    private void hideZoomer() {
        FilterView filterView = getView(FilterView.class);
        if (filterView != null) {
            filterView.hideCameraZoomer();
        }
    }


    private void initPrefs() {
        // Runs every time initCamera runs and writes true to both preferences, overwriting any
        // choice stored before.
        CameraConfig.setRatio43(context, true);
        CameraConfig.setFrontCamera(context, true);
    }


    public void setZoomRatio(float zoom) {
        // Without a built camera the zoom is dropped and zoomRatio keeps its old value.
        if (camera != null) {
            camera.a(zoom);
            zoomRatio = zoom;
        }
    }


    public void setCameraFlag(boolean flag) {
        controller.updateRenderState(flag);
    }


    public void setFrontFlash(boolean isFrontFlash) {
        if (isFrontFlash) {
            // The analytics event is recorded before the camera call, in both branches.
            AnalyticsTracker.onFrontFlashEnabled();
            // Both branches pass the same first argument, true when the shutter sound is forced or
            // camera sound is on. Only the second flag differs.
            camera.a(NetworkHelper.isShutterSoundForced(context) || ImageConfig.isOpenCameraSound(context), true);
        } else {
            AnalyticsTracker.onFrontFlashDisabled();
            camera.a(NetworkHelper.isShutterSoundForced(context) || ImageConfig.isOpenCameraSound(context), false);
        }
    }

    public FilterView getZoomer() {
        return getView(FilterView.class);
    }

    public MTCamera getCamera() {
        return camera;
    }

    public FilterRenderController getController() {
        return controller;
    }

    public boolean isReady() {
        return controller.isRendering();
    }

    public boolean isFrontFlashNeeded() {
        // True only when the current facing is front and the front-flash preference is on.
        // PictureCallback uses it to decide whether to hide the front flash view.
        return isFrontCamera() && CameraConfig.isFrontFlash(context);
    }

    public void releaseCamera() {
        camera.K();
    }

    public void resumeRenderer() {
        // Calls renderer.p() only when the renderer exists and is marked paused, so repeated calls
        // from onResume do nothing.
        if (renderer != null && paused) {
            renderer.p();
            paused = false;
        }
    }

    public void pauseRenderer() {
        // Mirror of resumeRenderer: calls q() only on the change from running to paused.
        if (renderer != null && !paused) {
            renderer.q();
            paused = true;
        }
    }

    private void saveAspectRatio(MTCamera.c_2 aspectRatio) {
        // The inverse of loadAspectRatio: f becomes the 1:1 string, a the full screen string, and
        // every other ratio the 4:3 string.
        String strAspectRatio = aspectRatio == MTCamera.d_2.f ? "[AspectRatio 1:1]" :
                (aspectRatio == MTCamera.d_2.a ? "[Full Screen]" : "[AspectRatio 4:3]");
        savePref("CAMERA_ASPECTRATIO", strAspectRatio);
    }

    /**
     * Adds the pinch-to-zoom component to the camera.
     * @param builder
     */
    private void configureSettings(MTCamera.e_2 builder) {
        // The final false is passed to CameraZoomer as it stands, together with this presenter and
        // the pinch listener.
        CameraZoomer zoomer = new CameraZoomer(this, new PinchZoomListener(), false);
        builder.a(zoomer);
    }

    public void setFilter(FilterBean filter) {
        if (controller != null) {
            controller.applyFilter(filter);
        }
    }

    @Override
    public MTRtEffectRender.MTFilterScaleType getPreviewRatioType() {
        // Any ratio other than a, e or f keeps the 4:3 scale type set on this line.
        MTRtEffectRender.MTFilterScaleType scaleType = MTRtEffectRender.MTFilterScaleType.Filter_Scale_4_3;
        if (aspectRatio == MTCamera.d_2.a) {
            scaleType = MTRtEffectRender.MTFilterScaleType.Filter_Scale_FullScreen;
        } else if (aspectRatio == MTCamera.d_2.e) {
            scaleType = MTRtEffectRender.MTFilterScaleType.Filter_Scale_4_3;
        } else if (aspectRatio == MTCamera.d_2.f) {
            scaleType = MTRtEffectRender.MTFilterScaleType.Filter_Scale_1_1;
        }
        return scaleType;
    }

    public void setFilterLevel(int value) {
        controller.setProxyRotation(value);
    }

    public void setAspectRatio(MTCamera.c_2 ratio) {
        // Reads the current camera parameters, applies the layout without notifying the view
        // (isChange false), pushes them back with camera.a(params), then persists the choice.
        // changeAspectRatio, by contrast, notifies the view and neither pushes nor saves.
        MTCamera.p params = camera.s();
        applyAspectLayout(params, ratio, false);
        camera.a(params);
        saveAspectRatio(ratio);
    }


    /**
     * The order matters. The ratio is loaded before the builder so that the config provider's
     * applyAspectLayout sees the stored value. The controller from onCreate must already exist for
     * createRenderGraph. Every component is added before builder.a() builds the camera. initPrefs
     * runs after the camera is built and resets both preferences on every call.
     */
    public void initCamera(final Fragment targetFragment, final EglEngine callback,
                           final Bundle savedInstanceState,
                           final int previewId) {
        loadAspectRatio();
        MTCamera.e_2 builder = new MTCamera.e_2(targetFragment);
        faceProcessor = NodeRenderChain.create();
        // The render graph is built around the face processor chain and this presenter as
        // CameraInfo. The camera input it returns is later passed to setupPreview, and its
        // renderer is what pauseRenderer and resumeRenderer act on.
        cameraInput = controller.createRenderGraph(context, builder, faceProcessor, callback, this);
        renderer = cameraInput.x();
        // The config provider reads aspectRatio and facing during the build, which is why
        // loadAspectRatio runs first.
        builder.a(new BeautyRendererProxyCameraConfigProvider());
        builder.a(new PictureCallback());
        builder.a(new CameraStateListener());
        builder.b(true);
        builder.d(true);
        setupFaceDetector(builder);
        setupPreview(builder, targetFragment, previewId, cameraInput);
        setupFocusManager(builder);
        configureSettings(builder);
        // builder.a() with no arguments builds the camera, so every component has to be added
        // above this line.
        camera = builder.a();
        camera.a(savedInstanceState);
        initPrefs();
    }

    public void setFaceDetectEnabled(boolean isEnabled) {
        controller.setSkinEnabled(isEnabled);
    }

    private void setupFaceDetector(MTCamera.e_2 builder) {
        // The detector component is always added. The detector from FaceDetectorBuilder is
        // attached only when its singleton returns a non-null one.
        faceDetector = new com.meitu.library.camera.component.fdmanager.b_2.a_2().a();
        MTFaceDetector facePPDectector = FaceDetectorBuilder.getInstance().getDetector();
        if (facePPDectector != null) {
            faceDetector.a(facePPDectector);
        }
        com.meitu.library.camera.component.fdmanager.c_2.b_2 drawer = new com.meitu.library.camera.component.fdmanager.c_2.b_2();
        // The drawer is bound to R.id.face_view, so the fragment layout must contain that id.
        drawer.a(R.id.face_view);
        builder.a(faceDetector);
        builder.a(drawer.a());
    }

    public void setCameraIndex(int index) {
        controller.setBeautyLevel(index);
    }

    public void processFaceImage(NativeBitmap faceImage, MTFaceData detectResult,
                                 CameraRenderView.FaceDataCallback resultCallBack,
                                 boolean isNeedRecycle) {
        // Does nothing when there is no processor or no image. On OutOfMemoryError the callback
        // receives the untouched image as both source and result, and processing stops there.
        if (faceProcessor != null && faceImage != null) {
            try {
                // The image is handed to the processor first. If that runs out of memory, the
                // caller is told, a GC is requested and the method returns without recycling or
                // rendering.
                faceProcessor.setInputBitmap(faceImage.getImage(), true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                ToastUtil.show(context, R.string.out_of_memory);
                System.gc();
                if (resultCallBack != null) {
                    resultCallBack.onFaceDataReady(detectResult, faceImage, faceImage);
                }
                return;
            }
            // Recycling happens only after setInputBitmap has received the image. Moving it
            // earlier would hand a recycled image to the processor.
            if (isNeedRecycle) {
                faceImage.recycle();
            }
            // Rendering uses the detect result and reports to resultCallBack; on this path the
            // callback is not called directly by this method.
            faceProcessor.render(detectResult, resultCallBack);

        }
    }

    private void savePref(String pref, String ratio) {
        CameraConfig.setCameraString(context, pref, ratio);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle extra) {
        super.onSaveInstanceState(extra);
        // Passes the outgoing state bundle to the camera after the base presenter has written its
        // own state.
        camera.b(extra);
    }

    /**
     * Passes the created preview view to the camera.
     * @param view
     * @param savedInstanceState
     */
    public void onPreviewViewCreated(View view, @Nullable Bundle savedInstanceState) {
        camera.a(view, savedInstanceState);
    }

    private void setupFocusManager(MTCamera.e_2 builder) {
        // The value 45.0F, passed through a_2.b, is used as both the width and the height of the
        // focus indicator bound to R.id.focus_view.
        int size = com.meitu.library.d.g.a_2.b(45.0F);
        builder.a(new com.meitu.library.camera.component.focusmanager.b_2.i(size, size)
                .a(R.id.focus_view)
                .b("FOCUS_ONLY", true)
                .c("FOCUS_AND_METERING", true)
                .a());
    }


    private void setupPreview(MTCamera.e_2 builder, Object object, int previewId, com.meitu.library.renderarch.arch.input.camerainput.e_2 cameraInput) {
        // The preview component is tied to the host object, the preview view id and the camera
        // input from the render graph.
        previewComponent = new com.meitu.library.camera.component.preview.b_2.b_3(object, previewId, cameraInput)
                .b(false)
                .a();

        builder.a(previewComponent);
    }

    private void applyAspectLayout(MTCamera.p params, MTCamera.c_2 aspectRatio, boolean isChange) {
        // top, gridTop and gridBottom stay 0 for full screen and for any ratio that matches none
        // of the branches. The view only receives them when isChange is true.
        int top = 0;
        int gridTop = 0;
        int gridBottom = 0;
        // Each branch also writes the chosen ratio into this.aspectRatio, so both setAspectRatio
        // and changeAspectRatio update the shared field.
        if (aspectRatio == MTCamera.d_2.a) {
            this.aspectRatio = MTCamera.d_2.a;
            params.i = this.aspectRatio;
            params.d = 0;
            params.f = 0;
            params.h = 0;

            top = 0;
            gridTop = 0;
            gridBottom = 0;
        } else if (aspectRatio == MTCamera.d_2.e) {
            top = context.getResources().getDimensionPixelOffset(R.dimen.camera_top_height);
            this.aspectRatio = MTCamera.d_2.e;
            params.i = this.aspectRatio;
            params.d = top;
            params.f = 0;
            params.h = 1;

            gridTop = top;
            // The grid ends 4:3 times a_2.j() below the top margin. For example, top 120 and j()
            // 1080 give 120 + 1440 = 1560.
            gridBottom = (int) (top + 1.3333334F * com.meitu.library.d.g.a_2.j());
        } else if (aspectRatio == MTCamera.d_2.f) {
            top = context.getResources().getDimensionPixelOffset(R.dimen.camera_top_height);
            int bottom = context.getResources().getDimensionPixelOffset(R.dimen.camera_bottom_height);
            // The space left after the top bar, the bottom bar and a j()-sized square is split in
            // half. For example, i() 2000, j() 1080, bottom 300 and top 120 give bestTop (2000 -
            // 1080 - 300 - 120) / 2 = 250, params.d 370 and gridBottom 1450.
            int bestTop = (com.meitu.library.d.g.a_2.i() - com.meitu.library.d.g.a_2.j() - bottom - top) / 2;
            this.aspectRatio = MTCamera.d_2.f;
            params.i = this.aspectRatio;
            params.d = top + bestTop;
            params.f = 0;
            Logger.v("margin", top + " " + 0 + " " + "pianyi:" + bestTop);
            params.h = 1;
            gridTop = top + bestTop;
            gridBottom = top + bestTop + com.meitu.library.d.g.a_2.j();
        }
        // Only callers that pass true notify the view of the ratio, the top margin and the grid
        // lines. setAspectRatio passes false.
        if (isChange) {
            getView().onAspectRatioChange(this.aspectRatio, top, 0);
            getView().onGridLineMarginChange(gridTop, gridBottom);
        }
    }


    private void updateZoomer(float current, float max) {
        // Does nothing when no FilterView is attached, the same as hideZoomer.
        FilterView filterView = getView(FilterView.class);
        if (filterView != null) {
            filterView.setCameraZoomer(current, max);
        }
    }


    public void onTouch(MotionEvent event) {
        getView().onTouchDown();
    }

    public void changeAspectRatio(MTCamera.c_2 ratio) {
        if (camera != null) {
            // Uses the camera's current parameters and notifies the view, but does not hand them
            // back to the camera or save the ratio.
            applyAspectLayout(camera.s(), ratio, true);
        }
    }

    public void setMirror(boolean flag) {
        controller.setFilterEnabled(flag);
    }

    public void applyFilter(FilterBean filterBean, int oldPositionInCategory, int idOfCategory) {
        controller.applyFilterAt(filterBean, oldPositionInCategory, idOfCategory);
    }

    public void setBeautyIntensity(float value) {
        controller.setBeautyIntensity(value);
    }

    public void setFocusMode(String value) {
        camera.f(value);
    }

    /**
     * Reports capture results to the view on the UI thread, hiding the front flash view first
     * whenever isFrontFlashNeeded is true.
     */
    private class PictureCallback extends BaseRenderNode implements com.meitu.library.camera.i.i.r {


        @Override
        public void a(@NonNull MTCamera camera, MTCamera.n result) {
            ThreadHelper.runOnUiThread(() -> {
                if (CameraPresenter.this.isFrontFlashNeeded()) {
                    CameraPresenter.this.getView().onHideFrontFlashView();
                }
                AnalyticsTracker.onPictureTaken();
                // The view receives the camera, the value of camera.r() at the time of the
                // callback, and the result.
                CameraPresenter.this.getView().onJpegPictureTaken(camera, camera.r(), result);
            });
        }

        @Override
        public void g(@NonNull MTCamera camera) {
            ThreadHelper.runOnUiThread(() -> {
                if (CameraPresenter.this.isFrontFlashNeeded()) {
                    CameraPresenter.this.getView().onHideFrontFlashView();
                }
                CameraPresenter.this.getView().onTakePictureFailed(camera, camera.r());
            });
        }


        @Override
        public void f(@NonNull MTCamera camera) {
        }

        @Override
        public void h(@NonNull MTCamera camera) {
        }
    }

    /**
     * Supplies the build-time settings: flash mode, picture size, parameters, facing and preview
     * size. It reads aspectRatio and facing, and can set both.
     */
    private class BeautyRendererProxyCameraConfigProvider extends MTCamera.f {

        @Override
        protected String a(@NonNull MTCamera.h info) {
            // A flash mode from the view takes priority. When the view returns null, the
            // superclass default is used.
            if (CameraPresenter.this.getView().getFlashMode() != null) {
                return CameraPresenter.this.getView().getFlashMode();
            }
            return super.a(info);
        }

        @Override
        protected MTCamera.o c(@NonNull MTCamera.h info) {
            return CameraParamsHelper.getPictureSize(info);
        }

        @Override
        protected MTCamera.p a(@NonNull MTCamera.p p) {
            // Each time the camera asks for parameters, the layout for the current aspectRatio is
            // applied and the view is notified.
            applyAspectLayout(p, aspectRatio, true);
            return p;
        }


        @Override
        protected String a(boolean supportsFront, boolean supportsBack) {
            // The facing is chosen only once, preferring front. If neither camera is supported,
            // the view is told, facing stays null and that null is returned, though
            // applyFilterScale still runs.
            if (facing == null) {
                if (supportsFront) {
                    facing = "FRONT_FACING";
                } else if (supportsBack) {
                    facing = "BACK_FACING";
                } else {
                    CameraPresenter.this.getView().onCameraPermissionDeniedByUnknownSecurityPrograms();
                }
                applyFilterScale();
            }
            return facing;
        }

        @Override
        protected MTCamera.q a(@NonNull MTCamera.h info, @Nullable MTCamera.o resolvedPictureSize) {
            MTCamera.q result = CameraParamsHelper.getPreviewSize(info,
                    resolvedPictureSize);
            // The target size comes from the picture's width-to-height ratio,
            // resolvedPictureSize.a / resolvedPictureSize.b.
            MTCamera.r rect = TargetSizeHelper.getTargetSize(resolvedPictureSize.a * 1.0f / resolvedPictureSize.b);
            Logger.i(TAG, "targetDefinedPreviewSize height " + rect.b + ", width :" + rect.a);
            if (cameraInput != null) {
                // The scale is capped at 1, so the input is only ever scaled down. For example, a
                // target of 1280 against a preview of 1920 gives 0.667, while a target of 2000
                // gives 1.
                float scaleFactor = Math.min((float) rect.b / result.b, 1f);
                cameraInput.a(scaleFactor);
            }
            Logger.i(TAG, "configPreviewSize height " + result.b + ", width :" + result.a);
            return result;
        }

    }
}
