package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;
import android.util.SparseIntArray;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ThreadPools;
import com.meitu.core.face.InterPoint;
import com.meitu.core.openglEffect.MTTuneEffectParam;
import com.meitu.core.processor.MTuneProcessor;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.tools.ImageGLTool;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupFaceData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.face.detect.FaceDetector;

/**
 * Presenter of the sculpt tool. It detects the faces of the edited image, keeps one set of sculpt
 * values (slider progress, -100..100) per face, hands them to the reshape processor as tune
 * parameters, and shows the reshaped image (or the original while compare is held) on the GL
 * surface.
 * <p>
 * Sculpt types as SculptFragment sends them: 1 chin, 2 face width; 3 eye size, 4 eye stretch,
 * 5 eye distance, 6 eye angle; 7 nose size, 8 nose height, 9 nose width, 16 nose bridge, 17 nose
 * tip; 18 brow thickness, 19 brow position, 20 brow distance, 21 brow tilt, 22 brow shape; 23 lip
 * size, 24 lip position, 25 upper lip, 32 lower lip.
 */
public class SculptPresenter {

    private static final String TAG = "SculptPresenter";

    public interface SculptPresenterListener {
        /** No face was found in the image. */
        void onNoFace();

        /** More than one face was found; the user picks the face to work on. */
        void onMultipleFaces();

        /** Detection finished with at least one face. */
        void onFaceDetected(FaceData faceData);

        /** The reshaped image is ready after applyResult. */
        void onSaveComplete(NativeBitmap bitmap);
    }

    private final MTGLSurfaceView mGLSurfaceView;
    private final NativeBitmap mSourceBitmap;
    private final SculptPresenterListener mListener;

    private ImageGLTool mImageGLTool;
    private MTuneProcessor mTuneProcessor;
    private FaceData mFaceData;
    private int mFaceCount;
    private int mCurrentFace;
    private int mViewWidth;
    private int mViewHeight;
    private boolean mShowOriginal;
    private boolean mSaving;
    private volatile NativeBitmap mPreviewBitmap;
    /** Bumped on every change; a preview rendered for an older value is dropped. */
    private volatile int mRenderVersion;

    /** Slider values per face index: sculpt type to progress. */
    private final SparseArray<SparseIntArray> mFaceProgress = new SparseArray<>();
    private final SparseArray<MakeupFaceData> mFaceDataArray = new SparseArray<>();

    public SculptPresenter(MTGLSurfaceView glSurfaceView, NativeBitmap bitmap, SculptPresenterListener listener) {
        this.mGLSurfaceView = glSurfaceView;
        this.mSourceBitmap = bitmap;
        this.mListener = listener;
    }

    public void setViewSize(int width, int height) {
        this.mViewWidth = width;
        this.mViewHeight = height;
    }

    /**
     * Detects the faces on a worker thread, then reports no face, the face found, and several faces
     * on the UI thread.
     */
    public void init(Context context) {
        if (mGLSurfaceView != null) {
            mImageGLTool = new ImageGLTool(context, mGLSurfaceView);
        }
        ThreadPools.getExecutor().execute(() -> {
            FaceData faceData = mSourceBitmap == null ? null : FaceDetector.getInstance().detect(mSourceBitmap);
            final int count = faceData == null ? 0 : faceData.getFaceCount();
            if (count > 0) {
                MTuneProcessor processor = new MTuneProcessor();
                processor.init();
                processor.setFaceData(faceData, mSourceBitmap.getWidth(), mSourceBitmap.getHeight());
                mTuneProcessor = processor;
            }
            mFaceData = faceData;
            mFaceCount = count;
            ThreadHelper.runOnUiThread(() -> {
                if (mListener == null) {
                    return;
                }
                if (count < 1) {
                    Logger.d(TAG, "no face");
                    mListener.onNoFace();
                    return;
                }
                buildFaceDataArray();
                mListener.onFaceDetected(mFaceData);
                if (count > 1) {
                    mListener.onMultipleFaces();
                }
            });
        });
    }

    private void buildFaceDataArray() {
        mFaceDataArray.clear();
        if (mFaceData == null || mSourceBitmap == null) {
            return;
        }
        int width = mSourceBitmap.getWidth();
        int height = mSourceBitmap.getHeight();
        for (int i = 0; i < mFaceCount; i++) {
            Rect rect = mFaceData.getFaceRect(i, width, height);
            MakeupFaceData data = new MakeupFaceData(new RectF(rect));
            data.mIndex = i;
            data.mIsSelected = i == mCurrentFace;
            mFaceDataArray.put(i, data);
        }
    }

    /** Maps the face rects from image pixels into the surface view, where the image is fit-centered. */
    public void prepareFaceSelect() {
        buildFaceDataArray();
        // The size given by setViewSize is 0 when the view was not laid out yet; then the size it
        // has now is used.
        int viewWidth = mViewWidth > 0 || mGLSurfaceView == null ? mViewWidth : mGLSurfaceView.getWidth();
        int viewHeight = mViewHeight > 0 || mGLSurfaceView == null ? mViewHeight : mGLSurfaceView.getHeight();
        if (mSourceBitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, mSourceBitmap.getWidth(), mSourceBitmap.getHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        for (int i = 0; i < mFaceDataArray.size(); i++) {
            matrix.mapRect(mFaceDataArray.valueAt(i).mFaceRect);
        }
    }

    public SparseArray<MakeupFaceData> getFaceDataArray() {
        return mFaceDataArray;
    }

    public void selectFace(int index) {
        if (index < 0 || index >= mFaceCount) {
            return;
        }
        mCurrentFace = index;
        for (int i = 0; i < mFaceDataArray.size(); i++) {
            mFaceDataArray.valueAt(i).mIsSelected = mFaceDataArray.keyAt(i) == index;
        }
    }

    private SparseIntArray progressOf(int face) {
        SparseIntArray progress = mFaceProgress.get(face);
        if (progress == null) {
            progress = new SparseIntArray();
            mFaceProgress.put(face, progress);
        }
        return progress;
    }

    /** The value of sculptType for the current face (0 until it is set). */
    public int getProgress(int sculptType) {
        SparseIntArray progress = mFaceProgress.get(mCurrentFace);
        return progress == null ? 0 : progress.get(sculptType, 0);
    }

    /** Stores the value for the current face and renders the preview again. */
    public void setSculptProgress(int sculptType, int progress) {
        if (mSaving || mFaceCount < 1) {
            return;
        }
        synchronized (mFaceProgress) {
            progressOf(mCurrentFace).put(sculptType, progress);
        }
        renderPreview();
    }

    public void showOriginal(boolean show) {
        mShowOriginal = show;
        display();
    }

    private void display() {
        if (mImageGLTool == null) {
            return;
        }
        NativeBitmap bitmap = mShowOriginal || mPreviewBitmap == null ? mSourceBitmap : mPreviewBitmap;
        if (bitmap != null) {
            mImageGLTool.setBitmap(bitmap);
            mImageGLTool.requestRender();
        }
    }

    private void renderPreview() {
        final int version = ++mRenderVersion;
        ThreadPools.getExecutor().execute(() -> {
            if (version != mRenderVersion) {
                return;
            }
            final NativeBitmap result = render();
            ThreadHelper.runOnUiThread(() -> {
                if (version != mRenderVersion || result == null) {
                    if (result != null) {
                        result.recycle();
                    }
                    return;
                }
                final NativeBitmap previous = mPreviewBitmap;
                mPreviewBitmap = result;
                display();
                if (previous != null) {
                    previous.recycle();
                }
            });
        });
    }

    /**
     * Runs before the save check, so the tool stays usable when the save is then intercepted: it
     * only makes sure the edited image, not the original, is on screen.
     */
    public void prepareSave() {
        if (mShowOriginal) {
            mShowOriginal = false;
            display();
        }
    }

    /** True when some face has a nonzero value. */
    public boolean hasChanges() {
        for (int i = 0; i < mFaceProgress.size(); i++) {
            SparseIntArray progress = mFaceProgress.valueAt(i);
            for (int j = 0; j < progress.size(); j++) {
                if (progress.valueAt(j) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the reshaped image on a worker thread and hands it to the listener on the UI thread.
     * Slider changes are ignored from here on.
     */
    public void applyResult() {
        mSaving = true;
        ++mRenderVersion;
        ThreadPools.getExecutor().execute(() -> {
            final NativeBitmap result = render();
            ThreadHelper.runOnUiThread(() -> {
                if (mListener != null) {
                    mListener.onSaveComplete(result != null ? result : mSourceBitmap);
                }
            });
        });
    }

    /**
     * Reshapes a copy of the source: every face's values go to the tune processor as its tune
     * parameters (values -1..1), and the processor draws that face.
     */
    private synchronized NativeBitmap render() {
        if (mSourceBitmap == null) {
            return null;
        }
        NativeBitmap result = mSourceBitmap.copy();
        if (mTuneProcessor == null || mFaceData == null) {
            return result;
        }
        InterPoint interPoint = new InterPoint();
        interPoint.run(result, mFaceData);
        int width = result.getWidth();
        int height = result.getHeight();
        for (int face = 0; face < mFaceCount; face++) {
            SparseIntArray progress;
            synchronized (mFaceProgress) {
                progress = mFaceProgress.get(face);
                progress = progress == null ? null : progress.clone();
            }
            if (progress == null || progress.size() == 0) {
                continue;
            }
            MTTuneEffectParam param = toTuneParam(face, progress);
            mTuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_FaceLift.ordinal(), param.faceParam);
            mTuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_EyeLift.ordinal(), param.eyeParam);
            mTuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_NoseLift.ordinal(), param.noseParam);
            mTuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_EyeBrowLift.ordinal(), param.eyeBrowParam);
            mTuneProcessor.setParameterValues(MTTuneEffectParam.Type.MT_MouthLift.ordinal(), param.mouthParam);
            mTuneProcessor.drawToTexture(param.faceID, width, 0, 0, height);
        }
        return result;
    }

    private static MTTuneEffectParam toTuneParam(int face, SparseIntArray progress) {
        MTTuneEffectParam param = new MTTuneEffectParam();
        param.faceID = face;
        for (int i = 0; i < progress.size(); i++) {
            float value = progress.valueAt(i) / 100f;
            switch (progress.keyAt(i)) {
                case 1: param.faceParam[0] = value; break;
                case 2: param.faceParam[1] = value; break;
                case 3: param.eyeParam[0] = value; break;
                case 4: param.eyeParam[1] = value; break;
                case 5: param.eyeParam[2] = value; break;
                case 6: param.eyeParam[3] = value; break;
                case 7: param.noseParam[0] = value; break;
                case 8: param.noseParam[1] = value; break;
                case 9: param.noseParam[2] = value; break;
                case 16: param.noseParam[3] = value; break;
                case 17: param.noseParam[4] = value; break;
                case 18: param.eyeBrowParam[0] = value; break;
                case 19: param.eyeBrowParam[1] = value; break;
                case 20: param.eyeBrowParam[2] = value; break;
                case 21: param.eyeBrowParam[3] = value; break;
                case 22: param.eyeBrowParam[4] = value; break;
                case 23: param.mouthParam[0] = value; break;
                case 24: param.mouthParam[1] = value; break;
                case 25: param.mouthParam[2] = value; break;
                case 32: param.mouthParam[3] = value; break;
                default: break;
            }
        }
        return param;
    }

    private static String typeName(int sculptType) {
        switch (sculptType) {
            case 1: return "chin";
            case 2: return "face_width";
            case 3: return "eye_size";
            case 4: return "eye_stretch";
            case 5: return "eye_distance";
            case 6: return "eye_angle";
            case 7: return "nose_size";
            case 8: return "nose_height";
            case 9: return "nose_width";
            case 16: return "nose_bridge";
            case 17: return "nose_tip";
            case 18: return "eyebrow_thickness";
            case 19: return "eyebrow_position";
            case 20: return "eyebrow_distance";
            case 21: return "eyebrow_tilt";
            case 22: return "eyebrow_shape";
            case 23: return "lip_size";
            case 24: return "lip_position";
            case 25: return "lip_upper";
            case 32: return "lip_lower";
            default: return null;
        }
    }

    /** Logs one event per sculpt type that some face saved with a nonzero value. */
    public void logStatistics() {
        SparseIntArray used = new SparseIntArray();
        for (int i = 0; i < mFaceProgress.size(); i++) {
            SparseIntArray progress = mFaceProgress.valueAt(i);
            for (int j = 0; j < progress.size(); j++) {
                if (progress.valueAt(j) != 0) {
                    used.put(progress.keyAt(j), 1);
                }
            }
        }
        for (int i = 0; i < used.size(); i++) {
            String name = typeName(used.keyAt(i));
            if (name != null) {
                EventLogger.logEvent("retouch_sculpt_saved_with_" + name);
            }
        }
    }
}
