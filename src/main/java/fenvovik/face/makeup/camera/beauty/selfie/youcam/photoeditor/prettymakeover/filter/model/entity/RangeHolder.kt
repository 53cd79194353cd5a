/*
 * Carries two integers as one object, with no check on their order.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity

class RangeHolder(val first: Int, val second: Int)
