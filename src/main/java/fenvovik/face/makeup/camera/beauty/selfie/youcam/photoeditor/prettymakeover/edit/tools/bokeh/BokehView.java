package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh;

import com.android.component.mvp.mvp.view.MvpView;
import com.meitu.core.types.NativeBitmap;

/**
 * The bokeh screen as its presenter sees it.
 */
public interface BokehView extends MvpView {
    void showLoading();

    void dismissLoading();

    /** The picture to process is gone (recycled or missing). */
    void bitmapDataLoss();

    /** Shows the processed picture; bodyBitmap is the kept-sharp mask, or null. */
    void displayPhoto(NativeBitmap bitmap, NativeBitmap bodyBitmap);
}
