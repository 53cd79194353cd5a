/*
 * Receives an original NativeBitmap. Unlike the other contracts here, it does not extend
 * FragmentView.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.contract;

import com.meitu.core.types.NativeBitmap;

public interface OriBitmapView {
    void bindOriBitmap(NativeBitmap bitmap);
}
