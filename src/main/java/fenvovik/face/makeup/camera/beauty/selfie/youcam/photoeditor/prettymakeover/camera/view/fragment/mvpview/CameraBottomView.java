package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.mvpview;

import com.android.component.mvp.d.c.a_2;

public interface CameraBottomView extends a_2 {
    /**
     * Read-only query. This view declares no method to switch cameras.
     */
    boolean isCameraFront();
}
