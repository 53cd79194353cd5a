/*
 * Handles touches on a RemoveWrinkleView: one finger draws a stroke that the release commits if
 * the pen reached the image, while two fingers pinch-zoom and pan. A MagnifierView popup follows
 * the finger after a short delay, placed in whichever top corner the finger is not covering, and
 * every release or cancel hides it. The Mode field carries the gesture across events, and the
 * optional touchCallback hears each down and up.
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
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.MagnifierView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.RemoveWrinkleView;

public class RemoveWrinkleOnTouchListener implements View.OnTouchListener {
    private enum Mode {
        UNDEFINED,
        DRAW,
        PINCH_ZOOM
    }

    /**
     * A release or second finger within this delay after the first down cancels the popup show.
     */
    private static final long DRAW_DELAY_MS = 100;

    private Mode mode = Mode.UNDEFINED;
    private RemoveWrinkleView wrinkleView;
    private MagnifierView magnifierView;
    private PopupWindow popupWindow;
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

    /**
     * Becomes true once any move in the current stroke comes within pen size of the image, and
     * only then does the release commit the stroke.
     */
    private boolean drawn = false;

    private RemoveWrinkleView.OnRemoveWrinkleCallback touchCallback;

    public void setTouchCallback(RemoveWrinkleView.OnRemoveWrinkleCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    /**
     * Posted DRAW_DELAY_MS after a down; it moves an already visible popup or shows it at the
     * chosen top corner.
     */
    Runnable showPopupRunnable = new Runnable() {
        @Override
        public void run() {
            if (popupWindow == null) {
                return;
            }
            if (popupWindow.isShowing()) {
                popupWindow.update(popupOffset.x, popupOffsetY, -1, -1);
            } else {
                popupWindow.showAtLocation(wrinkleView,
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
     * so a value of 2 gives a 224-pixel popup at y 128.
     */
    public RemoveWrinkleOnTouchListener(Context context, RemoveWrinkleView wrinkleView, MagnifierView magnifierView) {
        magnifierRadius = (int) (com.meitu.library.d.g.a_2.a(context) * 56);
        popupOffsetY = (int) (com.meitu.library.d.g.a_2.a(context) * 64);
        margin = (int) (com.meitu.library.d.g.a_2.a(context) * 15);
        popupOffset = new Point(margin, 0);
        this.wrinkleView = wrinkleView;
        this.magnifierView = magnifierView;
        this.magnifierView.setRadius(magnifierRadius);

        popupWindow = new PopupWindow(this.magnifierView, magnifierRadius * 2, magnifierRadius * 2);
        if (Build.VERSION.SDK_INT == 23) {
            popupWindow.setAnimationStyle(R.style.magnifier_pop_window_anim);
        } else {
            popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Runs for every action: a finger in the top-left zone (side radius*2+margin) sends the
        // popup right, one in the top-right zone sends it left. With the value 2 on a 1080-wide
        // view at left 0, a touch at (100, 100) puts the popup at x 826.
        if (x < magnifierRadius * 2 + margin && y < magnifierRadius * 2 + margin) {
            popupOffset.set(v.getWidth() - (magnifierRadius * 2 + margin) + v.getLeft(), v.getTop());
        } else if (x > (v.getWidth() - (magnifierRadius * 2 + margin)) && y < magnifierRadius * 2 + margin) {
            popupOffset.set(v.getLeft() + margin, v.getTop());
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // New motion event
                if (touchCallback != null) {
                    touchCallback.onTouchDown();
                }
                // A down outside the top-left zone always starts the popup on the left.
                if (x < magnifierRadius * 2 + margin && y < magnifierRadius * 2 + margin) {
                    popupOffset.set(v.getWidth() - (magnifierRadius * 2 + margin) + v.getLeft(), v.getTop());
                } else {
                    popupOffset.set(v.getLeft() + margin, v.getTop());
                }
                mode = Mode.DRAW;
                drawn = false;
                wrinkleView.setDownPoint(x, y);
                magnifierView.setFocusPoint(x, y);
                magnifierView.startAt(x, y);
                v.removeCallbacks(showPopupRunnable);
                v.postDelayed(showPopupRunnable, DRAW_DELAY_MS);
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == Mode.PINCH_ZOOM) {
                    float newDistance = getPinchDistance(event);
                    // Zooms only above 10 pixels of finger distance, which also means two pointers
                    // exist for setMidpoint.
                    if (newDistance > 10f) {
                        wrinkleView.startScaling();
                        wrinkleView.setTouching(true);
                        // Going from 100 to 80 pixels gives a factor of 0.8. Midpoints (50, 50)
                        // then (60, 40) scale about their average (55, 45) and translate by (10,
                        // -10).
                        final float scaleFactor = newDistance / scale;
                        setMidpoint(currentMidpoint, event);
                        float focusX = (lastMidpoint.x + currentMidpoint.x) / 2;
                        float focusY = (lastMidpoint.y + currentMidpoint.y) / 2;
                        wrinkleView.setScalePivot(focusX, focusY);
                        float transX = (currentMidpoint.x - lastMidpoint.x);
                        float transY = (currentMidpoint.y - lastMidpoint.y);
                        setMidpoint(lastMidpoint, event);
                        wrinkleView.postScale(focusX, focusY, scaleFactor, scaleFactor);
                        wrinkleView.postTranslate(transX, transY);
                        scale = newDistance;
                        lastMidpoint.set(currentMidpoint);
                    }
                } else if (mode == Mode.DRAW) {
                    // The flag is never cleared mid-stroke, so a stroke that touched the image
                    // once still counts even if it ends outside.
                    if (isInsideImage(x, y)) {
                        drawn = true;
                    }
                    wrinkleView.markDrawing();
                    wrinkleView.setTouchPoint(x, y);
                    magnifierView.setFocusPoint(x, y);
                    magnifierView.moveTo(x, y);
                    magnifierView.invalidate();
                    popupWindow.update(popupOffset.x, popupOffsetY, -1, -1);
                }
                break;

            // Cancel is handled like a release. A drawing stroke is committed through getUpPoint
            // only if drawn, and any other mode, UNDEFINED included, ends scaling. onTouchUp fires
            // last, after the view's touch state is reset and the popup dismissed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.removeCallbacks(showPopupRunnable);
                if (mode == Mode.DRAW) {
                    if (drawn) {
                        wrinkleView.getUpPoint();
                        drawn = false;
                    }
                } else {
                    wrinkleView.finishScaling();
                }
                wrinkleView.resetTouchState();
                popupWindow.dismiss();
                wrinkleView.setTouching(false);
                mode = Mode.UNDEFINED;
                if (null != touchCallback) {
                    touchCallback.onTouchUp();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                //拖动或缩放
                v.removeCallbacks(showPopupRunnable);
                popupWindow.dismiss();
                wrinkleView.resetTouchState();
                // A second finger arriving mid-stroke is reported through getDoubleDownPoint
                // before the mode changes, and the pinch starts only if the fingers are more than
                // 10 pixels apart.
                if (mode == Mode.DRAW) {
                    wrinkleView.getDoubleDownPoint();
                }
                scale = getPinchDistance(event);
                if (scale > 10f) {
                    setMidpoint(lastMidpoint, event);
                    mode = Mode.PINCH_ZOOM;
                } else {
                    mode = Mode.UNDEFINED;
                }
                break;
            // Mode is left as is, so later single-finger moves in PINCH_ZOOM read a distance of 0
            // and do nothing until the next down.
            case MotionEvent.ACTION_POINTER_UP:
                wrinkleView.resetTouchState();
                wrinkleView.postInvalidate();
                v.removeCallbacks(showPopupRunnable);
                break;
        }
        return true;
    }

    /**
     * 所画区域是否在图片内部
     */
    private boolean isInsideImage(int x, int y) {
        // Tests a square of half-side penSize around the point, so a point just outside the image
        // can count: pen size 20 at (5, 5) gives (-15, -15, 25, 25), which meets an image starting
        // at (10, 10). Without a view or rectangle the result is false.
        if (null != wrinkleView && wrinkleView.getImageRect() != null) {
            int penSize = wrinkleView.getPenSize();
            return wrinkleView.getImageRect().intersects(x - penSize, y - penSize, x
                    + penSize, y + penSize);
        }
        return false;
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

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


}
