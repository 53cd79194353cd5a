/*
 * Turns a camera capture request into photos on a shared worker pool. onCaptureRequest scales the
 * crop rectangle to the view size and builds a CaptureRequest from the stored camera settings. It
 * then either submits the request or, for a fast capture while the filter view intercepts saving,
 * holds it until a FilterChangedEvent arrives on the main thread. Workers crop and scale the
 * frame. A normal capture hands the bitmap to subscribers in a PictureResult; a fast capture runs
 * face detection, beauty, blur, dark corner and filter steps and saves a JPEG. Results reach the
 * UI only through EventBus posts, and the setters take effect on the next onCaptureRequest.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Process;

import androidx.annotation.NonNull;

import com.android.component.mvp.presenter.base.BasePresenter;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.PhotoPathUtils;
import com.lanvaria.library.common.util.TimeRecorder;
import com.meitu.core.face.InterPoint;
import com.meitu.core.imageloader.ImageInfo;
import com.meitu.core.imageloader.MteImageLoader;
import com.meitu.core.processor.BlurProcessor;
import com.meitu.core.processor.DarkCornerProcessor;
import com.meitu.core.processor.ImageEditProcessor;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.application.BaseApplication;
import com.meitu.library.camera.MTCamera;
import com.meitu.library.d.g.a_2;
import com.meitu.parse.FilterData;
import com.meitu.parse.FilterDataHelper;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.data.CaptureRequest;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.data.PictureEntity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render.BeautyRendererProxy;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview.TakePhotoView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.FilterView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state.ModeInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state.PictureResult;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.ImageConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.face.detect.FaceDetector;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterChangedEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.TakePhotoExecutors;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.BitmapLoader;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.AnalyticsTracker;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness.BeautyProcessor2;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.BeautyEffectApplier.FaceBitmapCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.processor.FilterEffectProcessor;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data.FilterGroupManager;

import app.core.framework.analytics.EventLogger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakePhotoPresenter extends BasePresenter<TakePhotoView> {
    private static String TAG = "TakePhotoPresenter";
    /**
     * Upper bound on tasks submitted to the executor but not yet completed, as checked by
     * hasFreeSlot.
     */
    private static int MAX_PENDING_TASKS = 3;
    private MTCamera.c_2 cameraMode;
    /**
     * Most recent request, kept so a deferred fast capture can be submitted later from
     * onMessageEvent; set to null when the filter turns out to be locked.
     */
    private CaptureRequest pendingParams;
    private boolean frontCamera;
    private boolean mirrored;
    private int previewRatio;
    /**
     * True only between an intercepted fast capture and the next FilterChangedEvent; the handler
     * clears it before acting, so one event releases at most one request.
     */
    private boolean saveDeferred;
    private ThreadPoolExecutor executor = TakePhotoExecutors.getExecutor();

    /**
     * Registers with the default EventBus on construction; unregisterEvents must be called to undo
     * this, or the bus keeps a reference to the presenter.
     */
    public TakePhotoPresenter() {
        EventBus.getDefault().register(this);
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setPreviewRatio(int ratio) {
        previewRatio = ratio;
    }

    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    public boolean hasFreeSlot() {
        // Counts in-flight work as scheduled minus completed tasks, both approximate in
        // ThreadPoolExecutor. Example: 5 scheduled and 3 completed give 2 pending, under the limit
        // of 3, so true. A null executor reports no free slot.
        return executor == null ? false : executor.getTaskCount() - executor.getCompletedTaskCount() < MAX_PENDING_TASKS;
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMessageEvent(FilterChangedEvent event) {
        // Acts only when a request was deferred; any other filter change has no effect here.
        if (pendingParams != null && saveDeferred) {
            saveDeferred = false;
            // If the filter is locked when the event arrives, the deferred capture is dropped and
            // nothing is saved for it.
            boolean filterLocked = ((FilterView) getView(FilterView.class)).isFilterLocked();
            if (filterLocked) {
                pendingParams = null;
            } else {
                submitCapture(pendingParams);
            }

        }
    }

    private void submitCapture(final CaptureRequest params) {
        if (params != null) {
            // Everything inside, including EventBus posts, disk writes and media scanning, runs on
            // a pool thread, not the caller's thread.
            executor.execute(() -> {
                // On Android's scale lower values are favoured and 0 is the default, so -2 gives
                // capture work a slightly higher priority.
                Process.setThreadPriority(-2);
                if (params.fastCapture) {
                    fastCapture(params);
                } else {
                    normalCapture(params);
                }

                // Runs after either path and reads the current BeautyConfig settings, not values
                // stored in the request.
                logCaptureStats(this.context);
            });
        }

    }

    private void normalCapture(CaptureRequest params) {
        Logger.verbose(TAG, "takePhotoProcess start");
        // A normal capture does no beauty processing here; the cropped bitmap and its metadata are
        // passed on to PictureResult subscribers.
        NativeBitmap bmp = cutBitmap(params.cropRect, params.info);
        if (bmp != null) {
            PictureEntity pictureInfo = new PictureEntity();
            pictureInfo.setOriSavePath(PhotoPathUtils.getOriginalPath());
            pictureInfo.setScreenOrientation(params.info.g);
            pictureInfo.setFilterId(params.filterId);
            pictureInfo.setCurrentRatio(params.info.b);
            pictureInfo.setTopMargin(params.topMargin);
            pictureInfo.setBottomMargin(params.bottomMargin);

            EventBus.getDefault().post(new PictureResult(0, pictureInfo, bmp));
        } else {
            EventBus.getDefault().post(new ModeInfo(1));
            EventBus.getDefault().post(new PictureResult(0));
        }

        onCaptureFinished(params);
        Logger.verbose(TAG, "takePhotoProcess normalCapture end");
    }

    private void fastCapture(CaptureRequest params) {
        Logger.verbose(TAG, "takePhotoProcess start " + params.toString());
        // Posted before cropping starts, ahead of the ModeInfo(2) that later carries the saved
        // path.
        EventBus.getDefault().post(new ModeInfo(0));
        NativeBitmap srcBmp = cutBitmap(params.cropRect, params.info);
        // With saveCopy, the unprocessed crop is saved as a quality-100 JPEG at the original path
        // and announced to the media scanner before the bitmap goes to the processing steps.
        if (params.saveCopy) {
            String imagePath = PhotoPathUtils.getOriginalPath();
            MteImageLoader.saveImageToDisk(srcBmp, imagePath, 100, ImageInfo.ImageFormat.JPEG);
            this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(imagePath))));
        }

        beautifyAndSave(srcBmp, params);
        Logger.verbose(TAG, "takePhotoProcess fastCapture end");
    }

    public void setCameraMode(MTCamera.c_2 cameraMode) {
        this.cameraMode = cameraMode;
    }

    public void onCaptureRequest(MTCamera.r viewSize, MTCamera.n info, final int type, final int filterId) {
        RectF rect = new RectF();
        // Values from info.c are multiplied by viewSize.b horizontally and viewSize.a vertically;
        // when info.g is not a multiple of 180, the left/top and right/bottom inputs swap.
        // Example: left 0.1 and top 0.2 with b=1000 and a=2000 give left 100 and top 400 in the
        // first branch, but left 200 and top 200 in the second.
        if (info.g % 180 == 0) {
            rect.left = info.c.left * (float)viewSize.b;
            rect.top = info.c.top * (float)viewSize.a;
            rect.right = info.c.right * (float)viewSize.b;
            rect.bottom = info.c.bottom * (float)viewSize.a;
        } else {
            rect.left = info.c.top * (float)viewSize.b;
            rect.top = info.c.left * (float)viewSize.a;
            rect.right = info.c.bottom * (float)viewSize.b;
            rect.bottom = info.c.right * (float)viewSize.a;
        }

        pendingParams = CaptureRequest.create(info, rect,
                cameraMode, frontCamera, mirrored, previewRatio,
                type,filterId);
        // A fast capture posts an empty PictureResult(0) at once, before any processing, so the UI
        // gets it whether the request is submitted or deferred.
        if (pendingParams.fastCapture) {
            EventBus.getDefault().post(new PictureResult(0));
        }

        // Only fast captures are held back, and only while the filter view intercepts saving; the
        // request then waits in pendingParams for onMessageEvent. All other requests go straight
        // to the executor.
        if (pendingParams != null && pendingParams.fastCapture && ((FilterView) getView(FilterView.class)).isFilterSaveIntercepted()){
            saveDeferred = true;
        }else{
            submitCapture(pendingParams);
        }
    }

    private void onCaptureFinished(CaptureRequest captureParams) {

    }

    @NonNull
    private NativeBitmap cutBitmap(RectF rect, MTCamera.n info) {
        // The scale caps the longer side of the crop at the configured picture quality size and
        // never enlarges. Example: a 3000x4000 crop with quality 2000 gives scale 0.5, while a
        // 1000x1200 crop gives min(1.67, 1) = 1.
        int pictureQuality = ImageConfig.getPictureQualitySize(BaseApplication.a());
        int x = Math.round(rect.left);
        int y = Math.round(rect.top);
        int cutW = Math.round(rect.width());
        int cutH = Math.round(rect.height());
        int sampleSize = Math.max(cutW, cutH);
        float scale = Math.min((float)pictureQuality / (float)sampleSize, 1.0F);
        NativeBitmap cutResult = BitmapLoader.decodeCropped(x, y,
                cutW, cutH, info.d,
                info.g, info.a, scale);
        // Trimming runs after decoding, so it works on the scaled bitmap's pixel sizes.
        cropToScreen(cutResult, info.g);
        Logger.info(TAG, "takePhotoProcess cutBitmap height " + cutResult.getHeight() + ", width " + cutResult.getWidth());
        return cutResult;
    }

    private void beautifyAndSave(NativeBitmap bm, final CaptureRequest params) {
        // A filter id with no match yields null here, and processBitmap then skips both the filter
        // and the dark corner.
        processBitmap(this.context, bm, params, FilterGroupManager
                        .findFilterById(params.filterId)
                ,(faceData, nativeBitmap) -> {
                    // Runs inside processBitmap on the pool thread. It saves the processed bitmap
                    // to the beauty path, posts ModeInfo(2) with that path and scans the file. It
                    // then recycles the native bitmap, so nothing after this may use it.
                    String imagePathNew = PhotoPathUtils.getBeautyPath();
                    MteImageLoader.saveImageToDisk(nativeBitmap, imagePathNew, 100, ImageInfo.ImageFormat.JPEG);
                    EventBus.getDefault().post(new ModeInfo(2, imagePathNew));
                    this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(imagePathNew))));
                    nativeBitmap.recycle();
                    onCaptureFinished(params);
                });
    }

    private void processBitmap(
            @NonNull Context context,
            @NonNull NativeBitmap bm,
            CaptureRequest params,
            FilterBean filter, FaceBitmapCallback callback) {
        long beautyTag = TimeRecorder.begin("beauty");
        boolean needBeauty = !params.isBeautySkipped(context);
        boolean needBlur = params.blurEnabled;
        // The filter counts only with a positive id and a positive alpha, so id 0 or alpha 0 skips
        // the filter step.
        boolean filterEnabled = filter != null && filter.getFilterId() > 0 && filter.getAlpha() > 0;
        FaceData faceData = null;
        // Face detection runs only when some later step may use it; otherwise faceData stays null
        // and is passed as null to those steps.
        if (needBeauty || filterEnabled || needBlur) {
            faceData = FaceDetector.getInstance().detect(bm);
            // InterPoint runs only when at least one face was found.
            if (faceData != null && faceData.getFaceCount() > 0) {
                (new InterPoint()).run(bm, faceData);
            }
        }

        if (needBeauty) {
            long beautyStart = System.currentTimeMillis();
            applyBeauty(bm, faceData);
            long beautyCost = System.currentTimeMillis() - beautyStart;
            Logger.debug(TAG, "new doBeauty cost time :" + beautyCost);
        }

        if (needBlur) {
            BlurProcessor.filmFocus(bm, faceData, 0);
        }

        // The capture may request a dark corner, but a filter that doesn't support it turns it
        // off.
        boolean darkCornerEnabled = params.darkCorner;
        if (filter != null && !filter.isDarkCornerSupported()) {
            darkCornerEnabled = false;
        }

        // The filter decides whether the dark corner goes before or after it, and exactly one of
        // the two applyDarkCorner calls runs. With no filter it runs at the start, where
        // applyDarkCorner does nothing because fb is null.
        boolean darkCornerAtStart = filter == null || filter.isDarkCornerBeforeFilter();
        if (darkCornerAtStart) {
            applyDarkCorner(bm, filter, darkCornerEnabled);
        }

        if (filterEnabled) {
            FilterEffectProcessor.applyFilter(bm, faceData, filter);
        }

        if (!darkCornerAtStart) {
            applyDarkCorner(bm, filter, darkCornerEnabled);
        }

        // The callback gets the same bitmap the steps above received, with whatever faceData
        // detection produced, possibly null.
        if (callback != null) {
            callback.onFaceBitmap(faceData, bm);
        }

        TimeRecorder.print(beautyTag, TimeRecorder.end("beauty"));
        AnalyticsTracker.onProcessEnd();
    }

    private static void applyDarkCorner(@NonNull NativeBitmap bm, FilterBean fb, boolean on) {
        // Filter id 0 uses built-in style 1 at 0.8. Other filters read the style name and alpha
        // from their material directory and plist, and the style is looked up under assets/style/.
        if (fb != null && on) {
            if (fb.getFilterId() == 0) {
                DarkCornerProcessor.darkCorner(bm, 1, 0.8F);
            } else {
                FilterData darkParam = FilterDataHelper.parserFilterData(fb.getMaterialDir(), fb.getPlistPath());
                DarkCornerProcessor.darkCorner(bm, "assets/style/" + darkParam.getDarkStyle(), darkParam.getDarkAlpha());
            }
        }

    }

    private void applyBeauty(@NonNull NativeBitmap bitmap, FaceData faceData) {
        BeautyProcessor2.beautify(bitmap, faceData, new BeautyRendererProxy(this.context));
    }

    private void cropToScreen(@NonNull NativeBitmap nativeBitmap, int degrees) {
        // Trimming applies only in the MTCamera.d_2.e mode; other modes leave the bitmap as
        // decoded.
        if (this.cameraMode == MTCamera.d_2.e) {
            int top = this.context.getResources().getDimensionPixelOffset(R.dimen.camera_top_height);
            int bottom = this.context.getResources().getDimensionPixelOffset(R.dimen.camera_bottom_height);
            // Compares a 3:4 height derived from a_2.j(), with the integer division done first,
            // against a_2.i() minus the top and bottom bar sizes. Example: j()=1080 gives 1440;
            // i()=2000 with top 200 and bottom 400 gives 1400, so the difference is 40.
            int deltaHeight = a_2.i() - bottom - top;
            int height = a_2.j() / 3 * 4;
            final int difference = height - deltaHeight;
            // Trims only when the derived height exceeds the available space; zero or a negative
            // difference leaves the bitmap unchanged.
            if (difference > 0) {
                Rect cutRect = new Rect();
                // The excess is scaled to bitmap pixels: for 90 and 270 the width is trimmed, from
                // the left or the right; for 180 and any other value the height is trimmed, from
                // the top or the bottom. Example: difference 40, height 1440 and width 3024 trim
                // 84 pixels.
                if (degrees == 90) {
                    int left = (int)( (float)difference * (float)nativeBitmap.getWidth() / Float.valueOf(height).floatValue());
                    cutRect.set(left, 0, nativeBitmap.getWidth(), nativeBitmap.getHeight());
                } else if (degrees == 180) {
                    int left = (int)( (float)difference * (float)nativeBitmap.getHeight() / Float.valueOf(height).floatValue());
                    cutRect.set(0, left, nativeBitmap.getWidth(), nativeBitmap.getHeight());
                } else if (degrees == 270) {
                    int left = (int)( (float)difference * (float)nativeBitmap.getWidth() / Float.valueOf(height));
                    cutRect.set(0, 0, nativeBitmap.getWidth() - left, nativeBitmap.getHeight());
                } else {
                    int left = (int)( (float)difference * (float)nativeBitmap.getHeight() / Float.valueOf(height));
                    cutRect.left = 0;
                    cutRect.top = 0;
                    cutRect.right = nativeBitmap.getWidth();
                    cutRect.bottom = nativeBitmap.getHeight() - left;
                }

                ImageEditProcessor.cut(nativeBitmap, cutRect);
            }
        }

    }

    private void logCaptureStats(Context context) {
        // Each enabled beauty setting logs its own event independently, so one photo can log
        // anywhere from zero to five events.
        if (BeautyConfig.getSmoothLevel(context) > 0) {
            EventLogger.logEvent("camera_photo_taken_bm_smooth");
        }

        if (BeautyConfig.isEnlightEyesOn(context)) {
            EventLogger.logEvent("camera_photo_taken_bm_brighten");
        }

        if (BeautyConfig.getAdjustSkinMode(context) != 0) {
            EventLogger.logEvent("camera_photo_taken_bm_tone");
        }

        if (BeautyConfig.isRemoveDarkCircleOn(context)) {
            EventLogger.logEvent("camera_photo_taken_bm_dark_circle");
        }

        if (BeautyConfig.isWhiteTeethEnabledByDefault(context)) {
            EventLogger.logEvent("camera_photo_taken_bm_whiten");
        }

    }
}
