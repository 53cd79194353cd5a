/*
 * MakeupEditActivity's subscriber copies bottomMargin into the GL surface view's layout params.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model;

/**
 * @Description GL面板底部margin event
 */
public class GLSurfaceLayoutEvent {
    public int bottomMargin;
    public GLSurfaceLayoutEvent(int bottomMargin){
        this.bottomMargin = bottomMargin;
    }
}
