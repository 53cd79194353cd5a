package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;

import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.face.ext.MTFaceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.core.ar.ArKernel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback.BitmapCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback.MakeupDataProvider;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback.MakeupView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupFaceData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupParam;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.face.detect.FaceDetector;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager.MakeUpManager;

/**
 * The engine of the makeup screen. It finds the faces of the picture, keeps the look, strength,
 * switched-off parts and fine-tuned points of each face, hands them to the AR kernel as its data
 * provider, and receives every rendered frame (as the renderer's per-frame callback), which it
 * passes on to the screen.
 */
public class MakeUpProcessTools implements BitmapCallback {

    private static final int MAX_UNDO = 30;

    private ArKernel arKernel;
    private MakeupPreviewRenderer renderer;
    private MakeupView view;
    private MTFaceData mtFaceData;
    private final SparseArray<Rect> faceRects = new SparseArray<>();
    private final SparseArray<MakeupFaceData> faceDatas = new SparseArray<>();
    /** Look per face; a face without an entry has no makeup. */
    private final SparseArray<MakeupBean> faceMakeups = new SparseArray<>();
    private final SparseArray<HashMap<String, PointF>> facePoints = new SparseArray<>();
    private final List<HashMap<String, PointF>> pointHistory = new ArrayList<>();
    private int faceIndex;
    private boolean faceSelected;
    private MakeupBean initialMakeup;
    private int initialAlpha;
    private boolean changed;
    private boolean detailChanged;

    /**
     * Detects the faces of src, registers as the kernel's data provider and as the renderer's
     * per-frame callback, and tells the view how to go on: no face, one face, or several faces to
     * pick from.
     */
    public void init(ArKernel arKernel, MakeupPreviewRenderer renderer, NativeBitmap src, MakeupView view) {
        this.arKernel = arKernel;
        this.renderer = renderer;
        this.view = view;
        view.showWaitDialog();
        mtFaceData = FaceDetector.getInstance().detectFace(src);
        FaceData faceData = FaceDetector.getInstance().detect(src);
        int count = faceData == null ? 0 : faceData.getFaceCount();
        int w = src.getWidth();
        int h = src.getHeight();
        for (int i = 0; i < count; i++) {
            Rect rect = faceData.getFaceRect(i, w, h);
            faceRects.put(i, rect);
            MakeupFaceData data = new MakeupFaceData(new RectF(rect));
            data.mIndex = i;
            data.mIsSelected = i == 0;
            faceDatas.put(i, data);
            facePoints.put(i, defaultPoints(rect));
            handPointsToKernel(i);
        }
        if (arKernel != null) {
            arKernel.setDataProvider(dataProvider);
            arKernel.setBitmap(src.copy());
        }
        if (renderer != null) {
            renderer.setNativeBitmap(src);
            renderer.setRenderCallback(this);
        }
        initialMakeup = MakeUpManager.getInstance().getCurrentMakeup();
        initialAlpha = initialMakeup == null ? 0 : initialMakeup.getAlpha();
        if (count == 0) {
            view.hideWaitDialog();
            view.showDealFaceDialog();
            return;
        }
        faceIndex = 0;
        faceSelected = count == 1;
        view.setInitMakeupFinish();
        if (count > 1) {
            view.showMultiFaceBtn();
        } else {
            view.showNormalFace();
        }
    }

    /** Points of a face before fine tune, placed by the usual proportions of a face in its rect. */
    private static HashMap<String, PointF> defaultPoints(Rect r) {
        HashMap<String, PointF> points = new HashMap<>();
        float w = r.width();
        float h = r.height();
        points.put(FineTunePointKeys.BROW_LEFT, new PointF(r.left + w * 0.30f, r.top + h * 0.30f));
        points.put(FineTunePointKeys.BROW_RIGHT, new PointF(r.left + w * 0.70f, r.top + h * 0.30f));
        points.put(FineTunePointKeys.EYE_LEFT, new PointF(r.left + w * 0.32f, r.top + h * 0.40f));
        points.put(FineTunePointKeys.EYE_RIGHT, new PointF(r.left + w * 0.68f, r.top + h * 0.40f));
        points.put(FineTunePointKeys.CHEEK_LEFT, new PointF(r.left + w * 0.25f, r.top + h * 0.62f));
        points.put(FineTunePointKeys.CHEEK_RIGHT, new PointF(r.left + w * 0.75f, r.top + h * 0.62f));
        points.put(FineTunePointKeys.MOUTH, new PointF(r.left + w * 0.50f, r.top + h * 0.78f));
        return points;
    }

    private void render() {
        changed = true;
        if (renderer != null) {
            renderer.requestRender();
        }
    }

    // ---- looks

    /** Applies a look to the current face (id -1 removes the makeup). */
    public void applyMakeup(MakeupBean bean) {
        if (bean == null || bean.getMakeupId() == -1) {
            faceMakeups.remove(faceIndex);
        } else {
            MakeupBean copy = bean.copy();
            if (bean.getMakeupId() == -100 && view != null && view.getMyMakeupBean() != null) {
                copy.setMyLookBean(view.getMyMakeupBean().getMyLookBean());
            }
            faceMakeups.put(faceIndex, copy);
        }
        render();
        if (view != null) {
            view.refershListView();
        }
    }

    /** Strength 0..100 of the current face's look. */
    public void applyIntensity(int progress) {
        MakeupBean bean = faceMakeups.get(faceIndex);
        if (bean != null) {
            bean.setAlpha(progress);
            render();
        }
    }

    /** Puts every face's look back to its own default strength (100) unless progress > 0. */
    public void resetIntensity(int progress) {
        for (int i = 0; i < faceMakeups.size(); i++) {
            faceMakeups.valueAt(i).setAlpha(progress > 0 ? progress : 100);
        }
        render();
    }

    /** The parts a look draws, at its strength. */
    public HashMap<Integer, MakeupParam> buildMakeupParams(MakeupBean bean) {
        return bean == null ? new HashMap<>() : bean.getMakeupParams();
    }

    public MakeupBean getCurrentMakeup() {
        return faceMakeups.get(faceIndex);
    }

    public MakeupBean getMakeupBean() {
        return getCurrentMakeup();
    }

    public MakeupBean getFaceMakeup(int index) {
        return faceMakeups.get(index);
    }

    /** The makeup id on a face, 0 when it has none. */
    public int getFaceEffectCount(int index) {
        MakeupBean bean = faceMakeups.get(index);
        return bean == null ? 0 : bean.getMakeupId();
    }

    /**
     * The first paid look in use: on the current face only, or on any face when allFaces.
     */
    public MakeupBean getMakeupForLock(boolean allFaces) {
        if (!allFaces) {
            MakeupBean bean = faceMakeups.get(faceIndex);
            return bean != null && bean.isSubStatus() ? bean : null;
        }
        for (int i = 0; i < faceMakeups.size(); i++) {
            MakeupBean bean = faceMakeups.valueAt(i);
            if (bean.isSubStatus()) {
                return bean;
            }
        }
        return null;
    }

    public void downloadMakeup(Context context, MakeupBean bean) {
        bean.setDownloading(true);
        bean.setDownloadProgress(0);
        if (view != null) {
            view.refershListView();
        }
        MakeUpResourceManager.getInstance().downloadMakeup(context, bean, new MakeUpResourceManager.MakeupDownloadListener() {
            @Override
            public void onSuccess(MakeupBean downloaded) {
                if (view != null) {
                    view.refershListView();
                    view.onChangeEffect(downloaded);
                }
            }

            @Override
            public void onFailure(MakeupBean failed) {
                if (view != null) {
                    view.refershListView();
                }
            }

            @Override
            public void onProgress(MakeupBean downloading) {
                if (view != null) {
                    view.refershListView();
                }
            }
        });
    }

    // ---- state

    public boolean canAdjust() {
        MakeupBean bean = faceMakeups.get(faceIndex);
        return bean != null && bean.hasMakeupEffect();
    }

    public int getSeekbarProgress() {
        MakeupBean bean = faceMakeups.get(faceIndex);
        return bean == null ? 0 : bean.getAlpha();
    }

    /**
     * True when nothing differs from what the screen opened with: no point or part was changed
     * and every face carries the look and strength that was in use (or none).
     */
    public boolean isUnchanged() {
        if (!changed) {
            return true;
        }
        if (detailChanged) {
            return false;
        }
        if (faceMakeups.size() == 0) {
            return initialMakeup == null || initialMakeup.getMakeupId() == -1;
        }
        for (int i = 0; i < faceMakeups.size(); i++) {
            MakeupBean bean = faceMakeups.valueAt(i);
            if (initialMakeup == null || bean.getMakeupId() != initialMakeup.getMakeupId()
                    || bean.getAlpha() != initialAlpha) {
                return false;
            }
        }
        return true;
    }

    public boolean isNoFaceState() {
        return faceRects.size() == 0;
    }

    public boolean shouldHideButtons() {
        return isNoFaceState() || !canAdjust();
    }

    // ---- faces

    public boolean hasMultipleFaces() {
        return faceRects.size() > 1;
    }

    public SparseArray<Rect> getFaceRects() {
        return faceRects;
    }

    /** The points of the picked face, or null while several faces wait for a pick. */
    public HashMap<String, PointF> getFaceLandmarkInfo() {
        return faceSelected ? facePoints.get(faceIndex) : null;
    }

    /** The faces with their rects mapped by the matrix (picture to view). */
    public SparseArray<MakeupFaceData> getFaceDataMap(Matrix matrix) {
        for (int i = 0; i < faceRects.size(); i++) {
            RectF rect = new RectF(faceRects.valueAt(i));
            if (matrix != null) {
                matrix.mapRect(rect);
            }
            MakeupFaceData data = faceDatas.get(faceRects.keyAt(i));
            data.mFaceRect = rect;
            data.mIsSelected = faceRects.keyAt(i) == faceIndex;
        }
        return faceDatas;
    }

    public void setFaceIndex(int index) {
        faceIndex = index;
        faceSelected = true;
        pointHistory.clear();
    }

    public MakeupFaceData getFaceData() {
        return faceDatas.get(faceIndex);
    }

    // ---- fine tune

    /** 1 when the face has a look whose parts can be switched, 0 otherwise. */
    public int getPointData() {
        return canAdjust() ? 1 : 0;
    }

    public HashMap<String, PointF> getPointPositions() {
        return facePoints.get(faceIndex);
    }

    public void applyPointPositions(HashMap<String, PointF> positions, Runnable callback) {
        HashMap<String, PointF> old = facePoints.get(faceIndex);
        if (old != null) {
            HashMap<String, PointF> snapshot = new HashMap<>();
            for (String key : old.keySet()) {
                snapshot.put(key, new PointF(old.get(key).x, old.get(key).y));
            }
            pointHistory.add(snapshot);
            if (pointHistory.size() > MAX_UNDO) {
                pointHistory.remove(0);
            }
        }
        facePoints.put(faceIndex, positions);
        handPointsToKernel(faceIndex);
        detailChanged = true;
        render();
        if (callback != null) {
            callback.run();
        }
    }

    /** The face's points, in FineTunePointKeys order, become its landmarks in the face data the kernel reads. */
    private void handPointsToKernel(int index) {
        HashMap<String, PointF> points = facePoints.get(index);
        if (mtFaceData == null || points == null || index >= mtFaceData.getFaceCounts()) {
            return;
        }
        PointF[] landmarks = new PointF[FineTunePointKeys.KEYS.length];
        for (int k = 0; k < landmarks.length; k++) {
            PointF p = points.get(FineTunePointKeys.KEYS[k]);
            landmarks[k] = p == null ? null : new PointF(p.x, p.y);
        }
        mtFaceData.getFaceFeautures().get(index).facePoints = landmarks;
    }

    /**
     * The fine-tune layout undoes by sending earlier points again (onPointsUpdated); this only
     * forgets the snapshots kept for the face, e.g. when the layout closes.
     */
    public void undo() {
        pointHistory.clear();
    }

    public void toggleFeature(int feature, boolean onOff) {
        MakeupFaceData data = faceDatas.get(faceIndex);
        if (data != null) {
            data.setPartFeatureOnOff(feature, onOff);
            detailChanged = true;
            render();
        }
    }

    public void release() {
        if (renderer != null) {
            renderer.setRenderCallback(null);
        }
        faceMakeups.clear();
        pointHistory.clear();
    }

    // ---- what the kernel draws for each face

    private final MakeupDataProvider dataProvider = new MakeupDataProvider() {
        @Override
        public HashMap<Integer, MakeupParam> getParams(int id) {
            MakeupBean bean = faceMakeups.get(id);
            HashMap<Integer, MakeupParam> params = new HashMap<>();
            if (bean == null) {
                return params;
            }
            MakeupFaceData data = faceDatas.get(id);
            HashMap<Integer, MakeupParam> all = bean.getMakeupParams();
            for (Integer part : all.keySet()) {
                if (data == null || data.getPartFeatureOnOff(part)) {
                    params.put(part, all.get(part));
                }
            }
            return params;
        }

        @Override
        public MTFaceData getFaceData() {
            return mtFaceData;
        }

        @Override
        public int getFaceCount() {
            return faceRects.size();
        }

        @Override
        public int getParamValue(int key) {
            return key >= 0 && key < faceRects.size() ? key : -1;
        }
    };

    // ---- BitmapCallback: per-frame hand-off from the renderer

    /** Number of kernel passes: one per face with makeup. */
    @Override
    public int getMode() {
        return faceMakeups.size();
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (view != null) {
            view.onRefreshUI(bitmap);
        }
    }
}
