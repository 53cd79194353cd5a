/*
 * Wraps one integer code in an object with a read-only property.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity

class CodeHolder(val code: Int)
