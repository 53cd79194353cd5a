/*
 * An empty class with no members, used only by its type.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.model

class HairRenderEvent
