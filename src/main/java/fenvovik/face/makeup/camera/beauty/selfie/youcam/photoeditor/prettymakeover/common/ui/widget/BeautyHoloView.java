/*
 * Image view that blends its bitmap onto whatever lies beneath it in SCREEN mode. Both image
 * setters first let ImageView install the drawable and then read it back. Only when that drawable
 * is a BitmapDrawable do they switch its paint to the view's SCREEN Xfermode and turn bitmap
 * filtering off; any other drawable type is drawn unchanged.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BeautyHoloView extends ImageView {
    private static final String TAG = BeautyHoloView.class.getSimpleName();
    /**
     * One mode object per view, handed to the paint of each bitmap drawable set through either
     * setter.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);

    public BeautyHoloView(Context context) {
        this(context, null);
    }

    public BeautyHoloView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyHoloView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The drawable is read back from the view rather than taken from the argument, so the same
        // steps also work in setImageResource, where only an id is known.
        Drawable bd = getDrawable();

        if (bd != null && bd instanceof BitmapDrawable) {
            Paint paint = ((BitmapDrawable) bd).getPaint();
            if (paint != null) {
                paint.setFilterBitmap(false);
                paint.setXfermode(xfermode);
            }
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        Drawable bd = getDrawable();
        if (bd != null && bd instanceof BitmapDrawable) {
            Paint paint = ((BitmapDrawable) bd).getPaint();
            if (paint != null) {
                paint.setFilterBitmap(false);
                paint.setXfermode(xfermode);
            }
        }
    }
}
