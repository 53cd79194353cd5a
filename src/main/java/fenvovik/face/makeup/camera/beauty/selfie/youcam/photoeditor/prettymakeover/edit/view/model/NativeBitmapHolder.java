/*
 * Wraps a native bitmap reference in a public, mutable field; nothing is copied.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model;

import com.meitu.core.types.NativeBitmap;

public class NativeBitmapHolder {
    public NativeBitmap bitmap;
    public NativeBitmapHolder(NativeBitmap bitmap){
        this.bitmap = bitmap;
    }
}
