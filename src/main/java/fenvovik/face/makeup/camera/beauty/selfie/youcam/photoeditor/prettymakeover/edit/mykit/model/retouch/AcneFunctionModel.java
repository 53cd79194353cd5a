/*
 * Free Acne retouch entry: supplies a localized label, an icon resource that also decides
 * equality, and the route that the inherited routerTofunction navigates to.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class AcneFunctionModel extends RetouchFunctionModel {

    @Override
    protected String getFunctionNameNoTranslate() {
        // Untranslated name sent as the feature_name value in the saved-kit analytics event.
        return "Acne";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_acne);
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_acne;
    }


    @Override
    public String getLink() {
        return "/AcneFragment";
    }
}
