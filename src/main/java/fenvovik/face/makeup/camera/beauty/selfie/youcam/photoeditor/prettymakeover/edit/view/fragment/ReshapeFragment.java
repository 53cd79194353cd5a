package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.core.framework.analytics.EventLogger;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseBitmapAdjustFragment;

/**
 * 瘦脸: slims the middle of the picture horizontally with a mesh warp (the centre column is pulled
 * in, the edges stay); the slider sets the strength.
 */
public class ReshapeFragment extends BaseBitmapAdjustFragment {

    private static final int MESH = 20;

    @Override
    protected int getTitleRes() {
        return R.string.edit_main_reshape;
    }

    @Override
    protected int getDefaultProgress() {
        return 0;
    }

    @Override
    protected Bitmap process(Bitmap source, int progress) {
        if (progress == 0) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        float strength = progress / 100f * 0.12f;
        float[] verts = new float[(MESH + 1) * (MESH + 1) * 2];
        int index = 0;
        for (int y = 0; y <= MESH; y++) {
            float fy = (float) y / MESH;
            // Strongest at mid height, none at the top and bottom rows.
            float vertical = (float) Math.sin(Math.PI * fy);
            for (int x = 0; x <= MESH; x++) {
                float fx = (float) x / MESH;
                float dx = fx - 0.5f;
                // Points move towards the centre column, most at a quarter width from it.
                float shift = (float) (strength * vertical * Math.sin(Math.PI * 2 * dx));
                verts[index++] = (fx - shift) * w;
                verts[index++] = fy * h;
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(source, 0, 0, null);
        canvas.drawBitmapMesh(source, MESH, MESH, verts, 0, null, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    @Override
    protected void statisticsOk() {
        EventLogger.logEvent("retouch_reshape_save");
    }

    @Override
    protected void statisticsCancel() {
        EventLogger.logEvent("retouch_reshape_discard");
    }
}
