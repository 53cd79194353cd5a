/*
 * Carries a capture result tagged by kind, KIND_PICTURE or KIND_BITMAP, with a picture entity and
 * a native bitmap. The one-argument constructor leaves both null, and no setters exist, so values
 * are fixed at construction.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.state;

import com.meitu.core.types.NativeBitmap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.data.PictureEntity;

public class PictureResult {
    public final static int KIND_PICTURE = 0;
    public final static int KIND_BITMAP = 1;

    private int kind;
    private PictureEntity picture;
    private NativeBitmap bitmap;

    public PictureResult(int kind) {
        this.kind = kind;
    }

    public PictureResult(int kind, PictureEntity picture, NativeBitmap bitmap) {
        this.kind = kind;
        this.picture = picture;
        this.bitmap = bitmap;
    }

    public PictureEntity getPicture() {
        return picture;
    }

    public NativeBitmap getBitmap() {
        return bitmap;
    }

    public int getKind() {
        return kind;
    }

    @Override
    public String toString() {
        return super.toString()+"_"+kind;
    }
}
