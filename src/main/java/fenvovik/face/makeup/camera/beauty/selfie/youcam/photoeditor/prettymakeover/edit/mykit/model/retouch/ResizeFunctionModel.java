/*
 * Free Resize retouch entry: localized label, an icon resource used as its identity, and the scale
 * screen route opened by the inherited navigation.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class ResizeFunctionModel extends RetouchFunctionModel {

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Resize";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_resize);
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_main_scale_normal;
    }

    @Override
    public String getLink() {
        // Opens the scale screen; the base routerTofunction passes this route to EditARouter
        // unchanged.
        return "/ScaleFragment";
    }
}
