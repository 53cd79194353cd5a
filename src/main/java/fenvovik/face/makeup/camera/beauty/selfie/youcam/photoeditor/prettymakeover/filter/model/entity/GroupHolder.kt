/*
 * Wraps a FilterGroup reference, which may be null, in one object.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity

class GroupHolder(val group: FilterGroup?)
