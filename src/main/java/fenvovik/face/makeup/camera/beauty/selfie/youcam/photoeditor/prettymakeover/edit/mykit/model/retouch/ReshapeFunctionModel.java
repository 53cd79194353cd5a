/*
 * Free Reshape retouch entry giving a localized label, an icon that serves as its equals and
 * hashCode key, and the route for the inherited routerTofunction.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class ReshapeFunctionModel extends RetouchFunctionModel {

    @Override
    protected String getFunctionNameNoTranslate() {
        // Untranslated name, logged as feature_name when a kit is saved.
        return "Reshape";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_reshape);
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_main_reshape_normal;
    }

    @Override
    public String getLink() {
        return "/ReshapeFragment";
    }

}
