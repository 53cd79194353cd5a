/*
 * Callback interface with two methods, each given a Fragment; the save method also receives a
 * NativeBitmap.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.smart;

import androidx.fragment.app.Fragment;

import com.meitu.core.types.NativeBitmap;

public interface BokehSmartListener {
    void onCancelBokehSmart(Fragment fragment);
    void onSaveBokehSmartL(Fragment fragment, NativeBitmap nativeBitmap);
}
