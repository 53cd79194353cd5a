/*
 * Declares a class with no state, so its instances carry no data.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity

class EmptyHolder
