/*
 * Shows a filter preview. A filter bean's plist is parsed into filter data on a background thread.
 * That data is handed, with converted face data, to a render view, and intensity is remembered per
 * list position in percent. setup must run before setFaceData, because setFaceData builds the
 * render view from the context and surface view that setup stores. Until then, applyFilter only
 * stores the filter data, and start, stop, setAlpha and getResultBitmap do nothing. The alpha
 * table is guarded by its own monitor, because the background task and the UI-side calls both read
 * and write it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.android.component.mvp.presenter.base.BasePresenter;
import com.meitu.core.parse.MteDict;
import com.meitu.core.parse.MtePlistParser;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.ext.MTFaceData;
import com.meitu.library.application.BaseApplication;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.parse.FilterData;
import com.meitu.parse.FilterDataHelper;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.FaceDataConverter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.render.FilterRenderView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview.MyKitEffectView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterBean;

public class FilterBeautyPresenter extends BasePresenter<MyKitEffectView> implements PreviewRenderer<FilterBean> {
    private volatile FilterRenderView myKitEngine;
    private MTGLSurfaceView surfaceView;
    private Context context;
    private volatile FilterData filterData;
    private FaceData faceData;
    private int selectedIndex;

    // index originIntensity
    private SparseIntArray alphaByIndex = new SparseIntArray();

    /**
     * build FilterData from filterBean. should call in background thread.
     *
     * @param filterBean bean
     * @return FilterData
     */
    private FilterData buildFilterData(FilterBean filterBean) {
        // A missing bean or an empty plist path yields null, and applyFilter passes that null
        // straight on to the render view as the filter data.
        if (filterBean == null || TextUtils.isEmpty(filterBean.getPlistPath())) {
            return null;
        }
        MteDict mteDict = new MtePlistParser().parse(filterBean.getPlistPath(),
                BaseApplication.getApplication().getResources().getAssets());
        if (mteDict == null) return null;
        // Only the first entry of the parsed plist is read. A true EnableFilterOnline flag there
        // makes the method return null instead of parsing filter data.
        MteDict data = (MteDict) mteDict.objectForIndex(0);
        boolean isMakeupType = data.booleanValueForKey("EnableFilterOnline");
        if (isMakeupType) {
            return null;
        }

        return FilterDataHelper.parserFilterData(filterBean.getFilterId(), filterBean.getPlistPath(),
                filterBean.getMaterialDir(), 0);
    }

    private void applyFilter(final FilterBean bean) {
        // The position is copied before the task is queued, so a later setFilter that moves
        // selectedIndex does not change which stored alpha this task applies.
        final int index = selectedIndex;
        ThreadHelper.runInBackground(() -> {
            filterData = buildFilterData(bean);
            // The volatile engine is read once into a local, so the null check and both calls use
            // the same instance even if setFaceData replaces it meanwhile.
            FilterRenderView effect = myKitEngine;
            if (effect != null) {
                effect.updateFilter(faceData, filterData);
                synchronized (alphaByIndex) {
                    // Stored alphas are percentages: 85 becomes intensity 0.85. A position with no
                    // entry gets 0.7, matching the 70 that getState reports.
                    if (alphaByIndex.indexOfKey(index) != -1)
                        effect.setIntensity(alphaByIndex.get(index) / 100f);
                    else
                        effect.setIntensity(0.7f);
                }
            }
        });
    }

    @Override
    public void start() {
        if (myKitEngine != null) {
            myKitEngine.A();
        }
    }

    @Override
    public void stop() {
        if (myKitEngine != null) {
            myKitEngine.B();
        }
    }

    @Override
    public int getState() {
        synchronized (alphaByIndex) {
            if (alphaByIndex.indexOfKey(selectedIndex) != -1) {
                return alphaByIndex.get(selectedIndex);
            } else {
                return 70;
            }
        }
    }


    @Override
    public NativeBitmap getResultBitmap() {
        if (myKitEngine != null) {
            return myKitEngine.z();
        }
        return null;
    }

    @Override
    public void setAlpha(int alpha) {
        if (myKitEngine != null) {
            // Only positions filled by setup remember their alpha. For any other position,
            // getState keeps returning 70.
            synchronized (alphaByIndex) {
                if (alphaByIndex.indexOfKey(selectedIndex) != -1) {
                    alphaByIndex.put(selectedIndex, alpha);
                }
                myKitEngine.setIntensity(alpha / 100f);
            }
        }
    }

    public void setFilter(int pos, FilterBean bean) {
        if (bean == null) {
            return;
        }
        // A null bean returns before this line, so selectedIndex keeps its old value.
        selectedIndex = pos;
        applyFilter(bean);
    }

    @Override
    public void setup(Context context, MTGLSurfaceView surfaceView, NativeBitmap rgbaImage, FilterBean bean, int
            currentIndex, int size) {
        this.context = context;
        // Seeds positions 0 to size-1 with 70. A size of 0 or less leaves the table empty, so
        // every position falls back to 70 and setAlpha stores nothing.
        for (int i = 0; i < size; i++) {
            alphaByIndex.put(i, 70);
        }
        this.surfaceView = surfaceView;
        setFilter(currentIndex, bean);
    }

    @Override
    public void setFaceData(MTFaceData faceData) {
        this.faceData = FaceDataConverter.convert(faceData);

        // Each call builds a new render view from the stored context and surface view. Its
        // intensity is restored from getState, so a stored 70 becomes 0.7.
        myKitEngine = new FilterRenderView(context, surfaceView);
        myKitEngine.updateFilter(this.faceData, filterData);
        myKitEngine.setIntensity(getState() / 100f);
    }

}
