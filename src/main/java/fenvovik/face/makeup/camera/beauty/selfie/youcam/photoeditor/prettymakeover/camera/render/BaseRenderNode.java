package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.render;

/**
 * Base of the nodes that are added to the camera (state and capture listeners, render stages and
 * the output chain). The camera calls each node through the observer interfaces it implements.
 */
public abstract class BaseRenderNode {
}
