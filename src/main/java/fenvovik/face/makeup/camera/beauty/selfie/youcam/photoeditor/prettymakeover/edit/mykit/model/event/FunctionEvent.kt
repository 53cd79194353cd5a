/*
 * Pairs a function model with an integer event type; as a data class, equality compares both
 * fields.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.event

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel

data class FunctionEvent(val functionModel: BaseFunctionModel, val eventType: Int)
