/*
 * Height stretch. process keeps the top 45% of the picture row-for-row and draws the remaining
 * band scaled taller into a new, taller bitmap of the same width. At progress 0 the source is
 * returned untouched. The other overrides provide the title, a starting slider value of 0 and the
 * analytics events.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.core.framework.analytics.EventLogger;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseBitmapAdjustFragment;

/**
 * 增高: stretches the lower part of the picture (from 45% of its height down) vertically; the
 * slider sets how much, up to 30%.
 */
public class HeightenFragment extends BaseBitmapAdjustFragment {

    @Override
    protected int getTitleRes() {
        return R.string.edit_main_heighten;
    }

    @Override
    protected int getDefaultProgress() {
        // Starting at 0 means the screen opens on the unchanged picture.
        return 0;
    }

    @Override
    protected Bitmap process(Bitmap source, int progress) {
        // Returns the source object itself rather than a copy.
        if (progress == 0) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        // For example, with h=1000 and progress 100: top=450, band=550,
        // stretched=round(550×1.3)=715, so the output is 1165 rows tall.
        int top = Math.round(h * 0.45f);
        int band = h - top;
        int stretched = Math.round(band * (1f + progress / 100f * 0.3f));
        Bitmap out = Bitmap.createBitmap(w, top + stretched, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The upper part is copied 1:1, and the lower part is then scaled only vertically into the
        // stretched rows, with bitmap filtering smoothing the scaling.
        canvas.drawBitmap(source, new Rect(0, 0, w, top), new Rect(0, 0, w, top), paint);
        canvas.drawBitmap(source, new Rect(0, top, w, h), new Rect(0, top, w, top + stretched), paint);
        return out;
    }

    @Override
    protected void statisticsOk() {
        EventLogger.logEvent("retouch_heighten_save");
    }

    @Override
    protected void statisticsCancel() {
        EventLogger.logEvent("retouch_heighten_discard");
    }
}
