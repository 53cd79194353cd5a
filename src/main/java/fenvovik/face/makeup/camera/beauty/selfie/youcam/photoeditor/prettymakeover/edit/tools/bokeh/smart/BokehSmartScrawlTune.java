/*
 * Runs a scrawl session over a BokehSmartScrawlGroup: construction records a first step with the
 * body mask and starts ImageSegment on a pool thread. Each stroke's touches become points
 * normalized to the fitted image. applyScrawlPoints passes them with a fresh bitmap to
 * ImageSegment.addPoints in the background and then gives that bitmap to applyBitmapLayer. Undo
 * also rolls the segmenter back, and saveResult hands the read pixels to a callback on the UI
 * thread.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.smart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.common.util.ThreadPools;
import com.meitu.core.processor.ImageSegment;
import com.meitu.core.types.NativeBitmap;
import com.meitu.library.opengl.MTGLSurfaceView;
import com.meitu.library.opengl.d.a_2;
import com.meitu.library.opengl.listener.d_2;
import com.meitu.library.opengl.tune.AbsBaseScrawlGroup;
import com.meitu.library.opengl.widget.UpShowView;

import java.util.ArrayList;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;

public class BokehSmartScrawlTune extends com.meitu.library.opengl.h.c_2<BokehSmartScrawlGroup> {

    public static String TAG = "n";

    /**
     * Current stroke in normalized coordinates; cleared at each stroke start and copied before
     * background use.
     */
    private ArrayList<PointF> points = new ArrayList<>();
    private float offsetX;
    private float offsetY;
    private Bitmap maskBitmap;

    private ImageSegment imageSegment;
    private NativeBitmap sourceBitmap;
    private NativeBitmap bodyMask;


    public BokehSmartScrawlTune(Context context, MTGLSurfaceView surfaceView, UpShowView upShowView, a_2 mtglRender,
                                NativeBitmap sourceBitmap, NativeBitmap maskBitmap)
    {
        super(context, surfaceView, upShowView, mtglRender);
        this.m = true;
        setSourceBitmaps(sourceBitmap, maskBitmap);
    }

    private void startSegmentation() {
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                imageSegment.setImage(sourceBitmap,
                        null,
                        null,
                        sourceBitmap.getWidth(),
                        sourceBitmap.getHeight(), 40, 2, com.meitu.library.d.g.a_2.b(24.0F),
                        true, false);
            }
        });
    }

    @Override
    public boolean X() {
        ThreadPools.getSecondaryExecutor().execute(new Runnable() {
            @Override
            public void run() {
                imageSegment.undo(sourceBitmap.getBitmapBGRX(), 1);
            }
        });
        return super.X();
    }
    /**
     * Same order as autoSelect and setSourceBitmaps: a(true), record the step, update the group's
     * mask layers, then request a frame.
     */
    public void commitScrawl() {
        a(true);
        l.addSteps(i);
        d.refreshTexture();
        a.requestRender();

    }

    /** Selects the body mask again (the automatic selection) as a new step. */
    public void autoSelect() {
        a(true);
        l.addSteps(i);
        d.setMaskImage(bodyMask);
        a.requestRender();
    }

    public interface BokehSmartResultCallback {
        public void onResult(NativeBitmap bitmap);
    }

    /**
     * Computed once while 0, it holds the fitted vertical extent. With a at 1080 x 1920, a 1000 x
     * 2000 photo is taller (2.0 > 1.78) and gets 1920, while a 2000 x 1000 photo gets 1080 x 0.5 =
     * 540.
     */
    protected float getFitWidth() {
        if (fitWidth == 0) {
            float photoRatio = sourceBitmap.getHeight() * 1.0f / sourceBitmap.getWidth();
            float screenRatio = a.getHeight() * 1.0f / a.getWidth();
            if (photoRatio > screenRatio) {
                fitWidth = a.getHeight();
            } else {
                fitWidth = a.getWidth() * photoRatio;
            }
        }
        return fitWidth;
    }
    private float fitWidth;

    /**
     * The matching horizontal extent: 1920 / 2.0 = 960 for the 1000 x 2000 photo, and the full
     * 1080 width for the 2000 x 1000 one.
     */
    protected float getFitHeight() {
        if (fitHeight == 0) {
            float photoRatio = sourceBitmap.getHeight() * 1.0f / sourceBitmap.getWidth();
            float screenRatio = a.getHeight() * 1.0f / a.getWidth();
            if (photoRatio > screenRatio) {
                fitHeight = a.getHeight() / photoRatio;
            } else {
                fitHeight = a.getWidth();
            }
        }
        return fitHeight;
    }
    private float fitHeight;
    /**
     * Each call recycles the previous mask (on the GL queue) and allocates a fresh ARGB_8888 bitmap at source size.
     * Points are passed in eraser mode when i is ERASER. An IllegalArgumentException is only
     * printed, and then no layer is applied.
     */
    public void applyScrawlPoints() {
        // Snapshot taken on the calling thread, since points is cleared when the next stroke
        // starts.
        final ArrayList<PointF> strokePoints = new ArrayList<>(points);
        ThreadHelper.runInBackground(() -> {
            try {
                // The previous mask is recycled on the GL queue, after its queued merge has used it.
                if(maskBitmap!=null) d.a(maskBitmap::recycle);
                maskBitmap = Bitmap.createBitmap(
                        sourceBitmap.getWidth(),
                        sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                imageSegment.addPoints(strokePoints, i == AbsBaseScrawlGroup.ScrawlMode.ERASER, false, maskBitmap, null);
                ((BokehSmartScrawlGroup)d).applyBitmapLayer( maskBitmap);
                a.requestRender();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        });
    }
    private void setSourceBitmaps(NativeBitmap sourceBitmap, NativeBitmap maskBitmap)
    {
        // The segmenter must exist before startSegmentation queues work on it.
        imageSegment = new ImageSegment();
        this.sourceBitmap = sourceBitmap;
        this.bodyMask = maskBitmap;
        a(true);
        l.addSteps(i);
        d.setMaskImage(maskBitmap);
        startSegmentation();
    }

    @Override
    public void b(boolean z) {
        // The argument is ignored; true is passed except in eraser mode.
        super.b(i != AbsBaseScrawlGroup.ScrawlMode.ERASER);
    }

    @Override
    protected BokehSmartScrawlGroup v() {
        return new BokehSmartScrawlGroup(c);
    }

    @Override
    protected void b(d_2 eventHelper) {
        // Offsets are set per stroke as half the room left around the fitted extents.
        offsetX = (k() - getFitWidth()) / 2;
        offsetY = (l() - getFitHeight()) / 2;
        points.clear();
        Logger.e(TAG, "onScrawlStart");
        super.b(eventHelper);
    }

    @Override
    public void c(float percent) {
        // percent is ignored; the group always gets 1.0f.
        d.d(1.0f);
    }

    // Stores the touch point normalized to the fitted image area
    private void addPoint(float x, float y) {
        // Coordinates cross: the point is ((x - offsetY) / getFitHeight(), (y - offsetX) /
        // getFitWidth()). With fits of 960 and 1920, offsetY 60 and offsetX 0, a touch at (540,
        // 960) becomes (0.5, 0.5).
        float shadowX = y - offsetX;
        float shadowY = x - offsetY;
        points.add(new PointF(shadowY
                / getFitHeight(), shadowX / getFitWidth()));
        Logger.e(TAG, "x1 = " + shadowY / getFitHeight() + "  y = " + shadowX / getFitWidth());
        Logger.e(TAG, "x2 = " + shadowY + "  y = " + shadowX );
    }

    @Override
    protected void a(d_2 eventHelper) {
        addPoint( eventHelper.e(), eventHelper.f());
        super.a(eventHelper);
    }

    public void saveResult(BokehSmartResultCallback callback) {
        // c(...) is called from a pool thread; the read goes into a new NativeBitmap, and callback
        // gets it on the UI thread.
        ThreadPools.getExecutor().execute(() -> c(() ->
        {
            final NativeBitmap b = NativeBitmap.createBitmap();
            ((BokehSmartScrawlGroup) d).readResultBitmap(b);
            ThreadHelper.runOnUiThread(() -> callback.onResult(b));
        }));
    }


}
