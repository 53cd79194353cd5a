/*
 * Callback for a FilterGroup being added or removed; both methods accept a null group.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterGroup

interface FilterGroupListener {
    fun onGroupAdded(filterGroup: FilterGroup?)

    fun onGroupRemoved(filterGroup: FilterGroup?)
}
