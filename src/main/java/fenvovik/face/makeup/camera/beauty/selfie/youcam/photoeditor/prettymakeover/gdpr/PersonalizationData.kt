/*
 * Title and description of one setting row; the adapter keys switches by title.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr

data class PersonalizationData(val title: String, val content: String)
