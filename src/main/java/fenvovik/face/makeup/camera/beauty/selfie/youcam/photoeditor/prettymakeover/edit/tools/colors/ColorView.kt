/*
 * View contract for the colour tool through which a finished effect bitmap is handed over for
 * display.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.colors

import com.android.component.mvp.mvp.view.MvpView
import com.meitu.core.types.NativeBitmap

interface ColorView : MvpView {
    fun displayEffectBitmap(bitmap: NativeBitmap)
}
