package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.SparseArray;

import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ThreadPools;
import com.meitu.core.types.FaceData;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.tools.ImageGLTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.presenter.event.RelightEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupFaceData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview.EditFaceView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.face.detect.FaceDetector;

/**
 * Presenter of the relight tool. It detects the faces of the edited image, prepares the light
 * model (a working copy of the image the light is rendered on), lets the user pick a face when
 * there are several, and lights the picture from a movable source: a warm glow around the source
 * with the rest of the picture slightly dimmed, both scaled by the strength (0..1).
 * <p>
 * Light positions arrive in view coordinates of the GL surface, where the image is shown
 * fit-centered.
 */
public class EditRelightPresenter {

    private static final String TAG = "EditRelightPresenter";
    /** The light radius as a part of the image width. */
    private static final float RADIUS_RATIO = 0.35f;
    /** The long side of the working copy the preview is rendered on. */
    private static final int PREVIEW_MAX_SIDE = 1280;
    /** How much the unlit part darkens at full strength. */
    private static final float MAX_SHADE = 0.35f;
    private static final int LIGHT_COLOR = Color.rgb(255, 244, 214);

    private final EditFaceView mView;
    private ImageGLTool mImageGLTool;
    private NativeBitmap mSourceBitmap;
    private Bitmap mPreviewSource;
    private volatile NativeBitmap mResultBitmap;
    private FaceData mFaceData;
    private int mFaceCount = -1;
    private int mCurrentFace = -1;
    private boolean mModelReady;
    private boolean mShowOriginal;
    private boolean mSaving;
    private boolean mLightSet;
    /** Light centre as fractions of the image (0..1). */
    private float mLightX = 0.5f;
    private float mLightY = 0.5f;
    private float mStrength = 0.65f;
    private volatile int mRenderVersion;
    private final SparseArray<MakeupFaceData> mFaceDataArray = new SparseArray<>();

    public EditRelightPresenter(EditFaceView view) {
        this.mView = view;
    }

    /**
     * Registers for the relight events, shows the loading dialog, then detects the faces and
     * prepares the light model on a worker thread.
     */
    public void start(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Activity activity = mView.getActivty();
        EditController controller = mView.getEditController();
        MTGLSurfaceView surfaceView = mView.getGLSurfaceView();
        if (activity != null && surfaceView != null) {
            mImageGLTool = new ImageGLTool(activity, surfaceView);
        }
        mSourceBitmap = controller == null ? null : controller.getNativeBitmap();
        mView.initLoading(0);
        mView.setLoading(0);
        final NativeBitmap source = mSourceBitmap;
        ThreadPools.getExecutor().execute(() -> {
            FaceData faceData = source == null ? null : FaceDetector.getInstance().detect(source);
            mFaceData = faceData;
            int count = faceData == null ? 0 : faceData.getFaceCount();
            EventBus.getDefault().post(new RelightEvent.FaceDetectorEvent(count));
            if (count < 1) {
                return;
            }
            mPreviewSource = createPreviewSource(source);
            EventBus.getDefault().post(new RelightEvent.LightModelDownloadEvent(mPreviewSource != null));
        });
    }

    private static Bitmap createPreviewSource(NativeBitmap source) {
        Bitmap image = source == null ? null : source.getImage();
        if (image == null) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        float scale = Math.min(1f, (float) PREVIEW_MAX_SIDE / Math.max(width, height));
        if (scale >= 1f) {
            return image.copy(Bitmap.Config.ARGB_8888, true);
        }
        return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceDetectorEvent(RelightEvent.FaceDetectorEvent event) {
        mFaceCount = event.faceCount;
        Logger.d(TAG, "faces: " + event.faceCount);
        if (event.faceCount < 1) {
            mView.dismissLoading();
            mView.showNoFaceDialog(0);
            return;
        }
        buildFaceDataArray();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightModelDownloadEvent(RelightEvent.LightModelDownloadEvent event) {
        mView.dismissLoading();
        if (!event.success) {
            mView.showDownloadFailDialog();
            return;
        }
        mModelReady = true;
        if (mFaceCount > 1) {
            mView.showMultipleFaceView(mFaceDataArray);
        } else if (mFaceCount == 1) {
            selectFace(0);
        }
    }

    private void buildFaceDataArray() {
        mFaceDataArray.clear();
        if (mFaceData == null || mSourceBitmap == null) {
            return;
        }
        for (int i = 0; i < mFaceCount; i++) {
            Rect rect = mFaceData.getFaceRect(i, mSourceBitmap.getWidth(), mSourceBitmap.getHeight());
            MakeupFaceData data = new MakeupFaceData(new RectF(rect));
            data.mIndex = i;
            data.mIsSelected = i == Math.max(mCurrentFace, 0);
            mFaceDataArray.put(i, data);
        }
    }

    /** The image's rect in the surface view (fit-centered); null before layout. */
    private RectF contentRect() {
        MTGLSurfaceView surfaceView = mView.getGLSurfaceView();
        if (surfaceView == null || mSourceBitmap == null || surfaceView.getWidth() <= 0
                || surfaceView.getHeight() <= 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, mSourceBitmap.getWidth(), mSourceBitmap.getHeight()),
                new RectF(0, 0, surfaceView.getWidth(), surfaceView.getHeight()), Matrix.ScaleToFit.CENTER);
        RectF rect = new RectF(0, 0, mSourceBitmap.getWidth(), mSourceBitmap.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** Maps the face rects from image pixels to the surface view for the face picker. */
    public void prepareFaceSelect() {
        buildFaceDataArray();
        RectF content = contentRect();
        if (content == null || mSourceBitmap == null) {
            return;
        }
        float scale = content.width() / mSourceBitmap.getWidth();
        for (int i = 0; i < mFaceDataArray.size(); i++) {
            RectF rect = mFaceDataArray.valueAt(i).mFaceRect;
            rect.set(content.left + rect.left * scale, content.top + rect.top * scale,
                    content.left + rect.right * scale, content.top + rect.bottom * scale);
        }
    }

    /**
     * Picks the face to light: the source starts above and to the side of the face, and the
     * light view and help tip are shown.
     */
    public void selectFace(int index) {
        if (mFaceData == null || index < 0 || index >= mFaceCount) {
            return;
        }
        mCurrentFace = index;
        for (int i = 0; i < mFaceDataArray.size(); i++) {
            mFaceDataArray.valueAt(i).mIsSelected = mFaceDataArray.keyAt(i) == index;
        }
        RectF face = mFaceData.getNormalizedFaceRect(index);
        mLightX = clamp(face.left + face.width() * 0.25f);
        mLightY = clamp(face.top);
        mLightSet = true;
        mView.initLightView(new float[]{mLightX, mLightY});
        mView.showHelpTip();
        renderPreview();
    }

    public float getRadiusRatio() {
        return RADIUS_RATIO;
    }

    /** x and y in view coordinates of the GL surface; strength 0..1. */
    public void updateLight(float x, float y, float strength) {
        if (mSaving) {
            return;
        }
        mStrength = Math.max(0f, Math.min(1f, strength));
        RectF content = contentRect();
        if (content != null && content.width() > 0 && content.height() > 0) {
            mLightX = clamp((x - content.left) / content.width());
            mLightY = clamp((y - content.top) / content.height());
            mLightSet = true;
        }
        renderPreview();
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    public void setShowOriginal(boolean show) {
        mShowOriginal = show;
        display();
    }

    private void display() {
        if (mImageGLTool == null) {
            return;
        }
        NativeBitmap bitmap = mShowOriginal || mResultBitmap == null ? mSourceBitmap : mResultBitmap;
        if (bitmap != null) {
            mImageGLTool.setBitmap(bitmap);
            mImageGLTool.requestRender();
        }
    }

    private void renderPreview() {
        if (!mModelReady || !mLightSet || mPreviewSource == null) {
            return;
        }
        final int version = ++mRenderVersion;
        final float lightX = mLightX;
        final float lightY = mLightY;
        final float strength = mStrength;
        final Bitmap source = mPreviewSource;
        ThreadPools.getExecutor().execute(() -> {
            if (version != mRenderVersion) {
                return;
            }
            Bitmap lit = relight(source, lightX, lightY, strength);
            final NativeBitmap result = NativeBitmap.createBitmap(lit);
            ThreadHelper.runOnUiThread(() -> {
                if (version != mRenderVersion) {
                    result.recycle();
                    return;
                }
                final NativeBitmap previous = mResultBitmap;
                mResultBitmap = result;
                display();
                if (previous != null && previous != result) {
                    previous.recycle();
                }
            });
        });
    }

    /**
     * Lights a copy of source: pixels away from the light are dimmed by up to MAX_SHADE, and a warm
     * glow is screened over the light's circle.
     */
    private static Bitmap relight(Bitmap source, float lightX, float lightY, float strength) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (strength <= 0f) {
            return result;
        }
        Canvas canvas = new Canvas(result);
        float cx = lightX * result.getWidth();
        float cy = lightY * result.getHeight();
        float radius = Math.max(1f, RADIUS_RATIO * result.getWidth());

        int shade = Math.round(255 * (1f - MAX_SHADE * strength));
        Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadePaint.setShader(new RadialGradient(cx, cy, radius * 2.5f, Color.WHITE,
                Color.rgb(shade, shade, shade), Shader.TileMode.CLAMP));
        shadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0, 0, result.getWidth(), result.getHeight(), shadePaint);

        int glowAlpha = Math.round(200 * strength);
        Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setShader(new RadialGradient(cx, cy, radius,
                Color.argb(glowAlpha, Color.red(LIGHT_COLOR), Color.green(LIGHT_COLOR), Color.blue(LIGHT_COLOR)),
                Color.TRANSPARENT, Shader.TileMode.CLAMP));
        glowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        canvas.drawCircle(cx, cy, radius, glowPaint);
        return result;
    }

    /**
     * Lights the full-size image with the current source and strength on a worker thread and hands
     * it to the view. Without a lit face the image goes back unchanged.
     */
    public void save() {
        mSaving = true;
        ++mRenderVersion;
        final NativeBitmap source = mSourceBitmap;
        final boolean lit = mModelReady && mLightSet && mCurrentFace >= 0;
        final float lightX = mLightX;
        final float lightY = mLightY;
        final float strength = mStrength;
        ThreadPools.getExecutor().execute(() -> {
            NativeBitmap result = source;
            Bitmap image = source == null ? null : source.getImage();
            if (lit && image != null) {
                result = NativeBitmap.createBitmap(relight(image, lightX, lightY, strength));
            }
            final NativeBitmap output = result;
            ThreadHelper.runOnUiThread(() -> {
                if (output != null) {
                    mView.applyOk(output);
                }
            });
        });
    }

    public void release() {
        ++mRenderVersion;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Not recycled: a preview render may still be reading it.
        mPreviewSource = null;
        final NativeBitmap previous = mResultBitmap;
        mResultBitmap = null;
        if (previous != null) {
            previous.recycle();
        }
    }
}
