/*
 * Applies one filter to a NativeBitmap in place, reading the filter's plist from the app assets to
 * choose between two render paths. When the plist enables online filtering, the native
 * FilterProcessor renders directly. Otherwise a FilterEffect renders on its own GL thread while
 * the caller waits for the result. Either way the stored alpha is divided by 100, so 80 becomes
 * 0.8f.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.processor;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.lanvaria.library.common.util.Logger;
import com.meitu.core.parse.MteDict;
import com.meitu.core.parse.MtePlistParser;
import com.meitu.core.processor.FilterProcessor;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.application.BaseApplication;
import com.meitu.parse.FilterData;
import com.meitu.parse.FilterDataHelper;
import com.meitu.render.b_2;

import java.util.concurrent.CountDownLatch;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.FilterEffect;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.offscreen.GLRenderer;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.offscreen.GLThread;

public class FilterEffectProcessor {

    private static String TAG = "d";

    /**
     * Does nothing when the bean or its plist path is missing, or when the plist fails to parse.
     * The EnableFilterOnline key is read from the plist's first entry.
     */
    public static void applyFilter(NativeBitmap oriNativeBitmap, FaceData faceData, FilterBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.getPlistPath())) {
            MtePlistParser mtePlistParser = new MtePlistParser();
            MteDict dict = mtePlistParser.parse(bean.getPlistPath(), BaseApplication.b().getResources().getAssets());
            if (dict != null) {
                boolean enableFilterOnline = ((MteDict) dict.objectForIndex(0)).booleanValueForKey("EnableFilterOnline");
                Log.i("FilterEffectProcessor", "enableFilterOnline :" + enableFilterOnline);
                if (enableFilterOnline) {
                    FilterProcessor.renderProc_online(oriNativeBitmap, faceData, bean.getFilterPath(), bean.getFilterOnline(),bean.getAlpha() / 100f);
                } else {
                    //使用自己的`OpenglThread`and`OpenglRender`来进行渲染
                    renderFilterBeauty(oriNativeBitmap, faceData, FilterDataHelper.parserFilterData(bean.getFilterConfig(),
                            bean.getPlistPath(), bean.getIndex(), 0), bean.getAlpha() / 100f);
                }
            }
        }
    }

    /**
     * Blocks the calling thread until the render result arrives, with no timeout. The two queued
     * events run in order: the first hands the bitmap's image to the effect, and the second
     * renders; its result callback replaces the NativeBitmap's image and releases the latch. The
     * canceled flag is not checked.
     */
    private static void renderFilterBeauty(NativeBitmap oriNativeBitmap, FaceData faceData, FilterData filterData, float alpha) {
        if (oriNativeBitmap == null) {
            Logger.error(TAG, "doFilterBeauty oriBitmap is null.");
            return;
        }
        Logger.debug(TAG, "doFilterBeauty start.");
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        b_2 render = new b_2();
        FilterEffect filterEffect =
                new FilterEffect(oriNativeBitmap.getWidth(), oriNativeBitmap.getHeight(), render, filterData, alpha);
        filterEffect.setFaceData(faceData);
        filterEffect.queueEvent(new GLThread.EventCallback() {
            @Override
            public void onEventDone(boolean canceled) {
                filterEffect.setBitmap(oriNativeBitmap.getImage(), true);
            }
        });
        filterEffect.queueEvent(new GLThread.EventCallback() {
            @Override
            public void onEventDone(boolean canceled) {
                filterEffect.requestRender();
                filterEffect.requestRenderWithCallback(new GLRenderer.ResultCallback() {
                    @Override
                    public void onResult(Bitmap image) {
                        oriNativeBitmap.setImage(image);
                        countDownLatch.countDown();
                    }
                });
            }
        });
        try {
            // If the wait is interrupted, the method goes on to stop the effect and return,
            // possibly before the image has been replaced.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        filterEffect.requestStop();
        Logger.debug(TAG, "doFilterBeauty filterGLSurface onDestroy.");
        Logger.debug(TAG, "doFilterBeauty end.");
    }
}
