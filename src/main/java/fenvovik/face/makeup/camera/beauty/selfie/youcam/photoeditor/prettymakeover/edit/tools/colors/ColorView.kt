package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.colors

import com.android.component.mvp.d.c.a_2
import com.meitu.core.types.NativeBitmap

/**
 * Adds one callback on top of a_2, taking a non-null effect bitmap.
 */
interface ColorView : a_2 {
    fun displayEffectBitmap(bitmap: NativeBitmap)
}
