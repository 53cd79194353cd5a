/*
 * Declares an empty class with no members, state or behavior.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.event

class EventHolder
