/*
 * Defines the callbacks a face-editing screen offers its presenter: loading progress, delivering
 * the applied bitmap, dialogs for no face or a failed download, picking among several detected
 * faces and access to its GL surface.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview

import android.app.Activity
import android.util.SparseArray
import com.meitu.core.types.NativeBitmap
import com.meitu.library.opengl.MTGLSurfaceView
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupFaceData

interface EditFaceView {

    /**
     * This property is nullable, so callers must handle a missing activity.
     */
    val activty: Activity?

    fun initLoading(count: Int)

    fun setLoading(progress: Int)

    fun dismissLoading()

    fun applyOk(bitmap: NativeBitmap)

    fun initLightView(tips: FloatArray)

    fun showNoFaceDialog(num: Int)

    /**
     * Face data is keyed by int in a SparseArray.
     */
    fun showMultipleFaceView(mesh_data: SparseArray<MakeupFaceData>)

    val editController: EditController?

    fun showDownloadFailDialog()

    fun showHelpTip()

    /**
     * Unlike activty and editController, this property is non-null.
     */
    val gLSurfaceView: MTGLSurfaceView
}
