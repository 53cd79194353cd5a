/*
 * Four face regions; the fine-tune layout focuses its point view on Face.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

public enum FacialFeatures {
    LeftEye,
    RightEye,
    Mouth,
    Face
}
