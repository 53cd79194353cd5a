/*
 * Holds two integer event type constants, 0 and 1, and nothing else.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.event

object EventType {

    const val TYPE_FIRST = 0

    const val TYPE_SECOND = 1
}
