/*
 * Declares an empty class with no fields, methods or behavior.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album;

public class AlbumStub {
}
