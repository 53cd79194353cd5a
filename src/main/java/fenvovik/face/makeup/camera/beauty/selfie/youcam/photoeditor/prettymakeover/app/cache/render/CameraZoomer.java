/*
 * Relays gesture callbacks to a camera presenter before handing each one to the superclass. A down
 * event goes to the presenter's onTouch. A fling in either horizontal direction goes to the
 * FilterView that the presenter returns from getZoomer. The caller always gets the superclass's
 * return value, so the forwarding itself never consumes an event. A null presenter or a null view
 * turns the forwarding off.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.render;

import android.view.MotionEvent;

import com.meitu.library.camera.h.a_2;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.app.cache.CameraPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract.FilterView;

public class CameraZoomer extends a_2 {
    private static final String TAG = "PVCameraZoomer";
    private  CameraPresenter touchController;

    public CameraZoomer(CameraPresenter touchController, a_2.a_3 zoomListener, boolean needDetectZoomStart) {
        super(zoomListener, needDetectZoomStart);
        this.touchController = touchController;
    }

    /**
     * The fling is dropped when the presenter is null or returns no view.
     */
    private void handleFling(MotionEvent e1, MotionEvent e2) {
        if (touchController == null) {
            return;
        }

        FilterView zoomer = touchController.getZoomer();
        if (zoomer != null) {
            zoomer.handleFlingTouchEvent(e1, e2);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (touchController != null) {
            touchController.onTouch(e);
        }
        return super.onDown(e);
    }

    @Override
    public boolean onFlingFromLeftToRight(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        handleFling(e1, e2);
        return super.onFlingFromLeftToRight(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onFlingFromRightToLeft(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        handleFling(e1, e2);
        return super.onFlingFromRightToLeft(e1, e2, velocityX, velocityY);
    }
}
