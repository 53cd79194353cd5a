/*
 * Free Whiten retouch entry supplying a localized label, an icon that serves as its equality key,
 * and the route for the inherited navigation.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class WhitenFunctionModel extends RetouchFunctionModel {

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Whiten";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_whiten);
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_main_whiten_normal;
    }

    @Override
    public String getLink() {
        // The route is non-empty, so the inherited routerTofunction navigates and returns true.
        return "/WhitenFragment";
    }

}
