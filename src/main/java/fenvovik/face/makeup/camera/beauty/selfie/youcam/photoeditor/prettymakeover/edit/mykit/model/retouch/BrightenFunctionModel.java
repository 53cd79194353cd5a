/*
 * Free Brighten retouch entry. It gives a localized label, an icon resource that doubles as its
 * identity for equals and hashCode, and the route opened by the inherited navigation.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class BrightenFunctionModel extends RetouchFunctionModel {

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Brighten";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_brighten);
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_main_brighten_normal;
    }

    @Override
    public String getLink() {
        // The route is non-empty, so the inherited routerTofunction navigates and returns true.
        return "/BrightenFragment";
    }
}
