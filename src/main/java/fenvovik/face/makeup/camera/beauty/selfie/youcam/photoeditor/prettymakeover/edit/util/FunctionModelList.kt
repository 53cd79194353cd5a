/*
 * Finds a model's position in a list of function models by numeric id.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.FilterFunctionModel
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.MakeupFunctionModel

/**
 * Only FilterFunctionModel and MakeupFunctionModel entries are checked. A string id that fails to
 * parse is skipped without error, and the first match wins. For example, id "07" parses to 7 and
 * matches 7, while an id of "abc" never matches. The function returns -1 when nothing matches.
 */
fun ArrayList<BaseFunctionModel>.safeIndexOf(id: Int): Int {


    for (i in this.indices) {
        val model = this[i]
        if (model is FilterFunctionModel) {
            try {
                val modelId = Integer.parseInt(model.id)

                if (modelId == id) {
                    return i
                }

            } catch (e: Exception) {

            }

        } else if (model is MakeupFunctionModel) {
            try {
                val modelId = Integer.parseInt(model.id)

                if (modelId == id) {
                    return i
                }

            } catch (e: Exception) {

            }
        }
    }
    return -1
}
