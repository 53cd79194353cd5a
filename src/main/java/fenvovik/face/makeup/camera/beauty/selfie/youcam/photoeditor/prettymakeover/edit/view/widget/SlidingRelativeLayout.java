/*
 * Moves the layout vertically by a fraction of its own height, and defers the move until just
 * before the first draw while the view has no height yet.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class SlidingRelativeLayout extends RelativeLayout {
    private float yFraction = 0f;

    private ViewTreeObserver.OnPreDrawListener preDrawListener = null;

    public SlidingRelativeLayout(Context context) {
        super(context);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Example: a height of 400 and a fraction of 0.5 give a translation of 200px down, and -1
     * moves the layout a full height up.
     */
    public void setYFraction(float fraction) {

        this.yFraction = fraction;

        // Not laid out yet: apply the fraction again right before the first draw
        if (getHeight() == 0) {
            // Only one pending listener is kept. Later calls made while the view is still unsized
            // just overwrite yFraction, so the deferred pass applies the latest value.
            if (preDrawListener == null) {
                preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener is removed before the fraction is re-applied; if the height
                        // is still 0 then, the call registers a fresh listener. Returning true
                        // lets this draw proceed.
                        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                        preDrawListener = null;
                        setYFraction(yFraction);
                        return true;
                    }
                };
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
            return;
        }

        setTranslationY(getHeight() * fraction);
    }
}
