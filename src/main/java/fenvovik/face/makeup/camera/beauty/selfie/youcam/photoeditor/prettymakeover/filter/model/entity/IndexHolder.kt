/*
 * Wraps one integer index in an object, with no bounds checked.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity

class IndexHolder(val index: Int)
