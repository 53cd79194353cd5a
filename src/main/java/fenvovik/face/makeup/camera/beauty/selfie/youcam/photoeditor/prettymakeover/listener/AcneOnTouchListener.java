/*
 * Handles touches on an AcneView: one finger places the pen and, on release inside the image,
 * removes acne at that point, while two fingers pinch-zoom and pan. While drawing, a square popup
 * holding a MagnifierView follows the finger after a short delay, placed in whichever top corner
 * the finger is not covering. The Mode field carries the gesture across events: ACTION_DOWN starts
 * DRAW, ACTION_POINTER_DOWN picks PINCH_ZOOM or UNDEFINED, and ACTION_UP resets it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.listener;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.AcneView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.MagnifierView;

public class AcneOnTouchListener implements View.OnTouchListener {
    /**
     * Delay between the first finger going down and the magnifier appearing; a release or a second
     * finger within it cancels the pending show, so a quick tap never opens the magnifier.
     */
    protected static final int TOUCH_DELAY_MS = 100;

    private enum Mode {
        UNDEFINED,
        DRAW,
        PINCH_ZOOM
    }

    private Mode mode = Mode.UNDEFINED;
    private AcneView acneView;
    private MagnifierView magnifierView;
    private PopupWindow popupWindow;
    /**
     * Only x is used to place the popup; its vertical position always comes from popupOffsetY.
     */
    private Point popupOffset;
    private final int popupOffsetY;
    private final int magnifierRadius;
    private final int margin;
    /**
     * Holds the last measured finger distance in pixels rather than a zoom level; each pinch move
     * divides the new distance by it to get an incremental scale factor.
     */
    private float scale = 1;
    private PointF currentMidpoint = new PointF();
    private PointF lastMidpoint = new PointF();

    private MagnifierCallback callback = null;

    /**
     * Posted TOUCH_DELAY_MS after ACTION_DOWN. It first cancels a delayed dismissal queued by
     * dismissMagnifier, so a new touch within those 500 ms keeps the popup open, then resets the
     * magnifier and moves or shows the popup.
     */
    Runnable showPopupRunnable = new Runnable() {
        @Override
        public void run() {
            if (popupWindow == null) {
                return;
            }
            magnifierView.removeCallbacks(dismissPopupRunnable);
            magnifierView.reset();
            if (popupWindow.isShowing()) {
                popupWindow.update(popupOffset.x, popupOffsetY, -1, -1);
            } else {
                popupWindow.showAtLocation(acneView,
                        Gravity.LEFT | Gravity.TOP, popupOffset.x, popupOffsetY);
            }
        }
    };

    Runnable dismissPopupRunnable = new Runnable() {
        @Override
        public void run() {
            if (popupWindow == null) {
                return;
            }
            popupWindow.dismiss();
        }
    };

    /**
     * Sizes follow the value from a_2.a(context): radius 56, popup top 64 and margin 15 times it,
     * so a value of 2 gives a 224-pixel popup at y 128 with a 30-pixel margin.
     */
    public AcneOnTouchListener(Context context, AcneView acneView,
                               MagnifierView magnifierView) {
        magnifierRadius = (int) (com.meitu.library.d.g.a_2.a(context) * 56);
        popupOffsetY = (int) (com.meitu.library.d.g.a_2.a(context) * 64);
        margin = (int) (com.meitu.library.d.g.a_2.a(context) * 15);
        popupOffset = new Point(margin, 0);
        this.acneView = acneView;
        this.magnifierView = magnifierView;
        this.magnifierView.setRadius(magnifierRadius);
        popupWindow = new PopupWindow(this.magnifierView, magnifierRadius << 1,
                magnifierRadius << 1);
        popupWindow.setAnimationStyle(R.style.magnifier_pop_window_anim);
        // The animation set above is kept only on API 23; other versions use the platform toast
        // animation.
        if (Build.VERSION.SDK_INT == 23) {
            popupWindow.setAnimationStyle(R.style.magnifier_pop_window_anim);
        } else {
            popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Runs for every action: a finger in the top-left zone (side radius*2+margin) sends the
        // popup to the right edge, one in the top-right zone sends it left, and elsewhere it stays
        // put. With the value 2 and a 1080-wide view at left 0 the zone is 254, so a touch at
        // (100, 100) puts the popup at x 826.
        if (x < magnifierRadius * 2 + margin && y < magnifierRadius * 2 + margin) {
            popupOffset.set(v.getWidth() - (magnifierRadius * 2 + margin) + v.getLeft(), v.getTop());
        } else if (x > (v.getWidth() - (magnifierRadius * 2 + margin)) && y < magnifierRadius * 2 + margin) {
            popupOffset.set(v.getLeft() + margin, v.getTop());
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // A down outside the top-left zone always starts the popup on the left; any pending
            // show is dropped before a new one is posted.
            case MotionEvent.ACTION_DOWN:
                // New motion event
                if (x < magnifierRadius * 2 + margin && y < magnifierRadius * 2 + margin) {
                    popupOffset.set(v.getWidth() - (magnifierRadius * 2 + margin) + v.getLeft(), v.getTop());
                } else {
                    popupOffset.set(v.getLeft() + margin, v.getTop());
                }
                if (callback != null) {
                    callback.onTouchDown();
                }
                mode = Mode.DRAW;
                acneView.setShowPen(true);
                acneView.setTouchPoint(x, y);
                magnifierView.setFocusPoint(x, y);
                magnifierView.startAt(x, y);
                v.removeCallbacks(showPopupRunnable);
                v.postDelayed(showPopupRunnable, TOUCH_DELAY_MS);
                break;

            case MotionEvent.ACTION_MOVE:
                // Zooms only once the fingers are more than 10 pixels apart, which also means two
                // pointers exist for setMidpoint.
                if (mode == Mode.PINCH_ZOOM) {
                    float newDistance = getPinchDistance(event);
                    if (newDistance > 10f) {
                        acneView.setScaling(true);
                        acneView.setTouching(true);
                        // Factor against the previous distance, so 200 to 220 pixels gives 1.1.
                        // The pivot averages the old and new midpoints and the pan is their
                        // difference: midpoints (100, 100) then (110, 104) scale about (105, 102)
                        // and translate by (10, 4).
                        final float scaleFactor = newDistance / scale;
                        setMidpoint(currentMidpoint, event);
                        float focusX = (lastMidpoint.x + currentMidpoint.x) / 2;
                        float focusY = (lastMidpoint.y + currentMidpoint.y) / 2;
                        acneView.setScalePivot(focusX, focusY);
                        float transX = (currentMidpoint.x - lastMidpoint.x);
                        float transY = (currentMidpoint.y - lastMidpoint.y);
                        setMidpoint(lastMidpoint, event);
                        acneView.postScale(focusX, focusY, scaleFactor, scaleFactor);
                        acneView.postTranslate(transX, transY);
                        scale = newDistance;
                        lastMidpoint.set(currentMidpoint);
                    }
                } else if (mode == Mode.DRAW) {
                    acneView.setShowPen(true);
                    acneView.setTouchPoint(x, y);
                    acneView.setTouching(true);
                    magnifierView.setFocusPoint(x, y);
                    magnifierView.moveTo(x, y);
                    magnifierView.invalidate();
                    popupWindow.update(popupOffset.x, popupOffsetY, -1, -1);
                }
                break;

            case MotionEvent.ACTION_UP:
                v.removeCallbacks(showPopupRunnable);
                if (callback != null) {
                    callback.onTouchUp();
                }
                if (mode == Mode.DRAW) {
                    // Acne is removed only when the release lies inside the image rectangle; the
                    // pen is then hidden only if the popup is showing, and the popup is left open,
                    // while a release outside hides both.
                    if (acneView.getImageRect() != null && acneView.getImageRect().contains(event.getX(), event.getY())) {
                        acneView.setUpPoint(x, y);
                        acneView.removeAcneAt(x, y);
                        if (popupWindow.isShowing()) {
                            acneView.setShowPen(false);
                        }
                    } else {
                        acneView.setShowPen(false);
                        popupWindow.dismiss();
                    }
                }
                acneView.setTouching(false);
                mode = Mode.UNDEFINED;
                break;
            // A second finger ends drawing and hides popup and pen; PINCH_ZOOM starts only if the
            // fingers are more than 10 pixels apart, otherwise moves are ignored until the next
            // down.
            case MotionEvent.ACTION_POINTER_DOWN:
                //拖动或缩放
                v.removeCallbacks(showPopupRunnable);
                popupWindow.dismiss();
                acneView.setShowPen(false);
                scale = getPinchDistance(event);
                if (scale > 10f) {
                    setMidpoint(lastMidpoint, event);
                    mode = Mode.PINCH_ZOOM;
                } else {
                    mode = Mode.UNDEFINED;
                }
                break;
            // Mode is left as is, so a remaining single finger in PINCH_ZOOM reads a distance of 0
            // and does nothing.
            case MotionEvent.ACTION_POINTER_UP:
                acneView.setScaling(false);
                acneView.postInvalidate();
                break;
        }
        return true;
    }

    public void setCallback(MagnifierCallback callback) {
        this.callback = callback;
    }

    /**
     * A showing popup is animated out, then onDismiss is reported and the popup is dismissed 500
     * ms later; otherwise the touch is finished on the AcneView and onDismiss is reported at once.
     */
    public void dismissMagnifier() {
        if (popupWindow.isShowing()) {
            magnifierView.dismissAnimated(new Runnable() {
                @Override
                public void run() {
                    if (AcneOnTouchListener.this.callback != null) {
                        AcneOnTouchListener.this.callback.onDismiss();
                    }
                    magnifierView.postDelayed(dismissPopupRunnable, 500);
                }
            });
        } else {
            acneView.finishTouch();
            if (this.callback != null) {
                this.callback.onDismiss();
            }
        }
    }

    /**
     * Determine the space between the first two fingers
     */
    private float getPinchDistance(MotionEvent event) {
        // Uses pointers 0 and 1 only: fingers at (0, 0) and (30, 40) give 50, and fewer than two
        // pointers give 0.
        if (event.getPointerCount() >= 2) {
            final float x = event.getX(0) - event.getX(1);
            final float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        } else {
            return 0.0f;
        }
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    private void setMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * onTouchDown fires on each ACTION_DOWN before drawing starts, onTouchUp on each ACTION_UP
     * whatever the mode, and onDismiss from dismissMagnifier.
     */
    public interface MagnifierCallback {
        void onTouchUp();

        void onTouchDown();

        void onDismiss();
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
