/*
 * Free Hair Dye retouch entry supplying a localized label, an icon used as its equality key, and
 * the route for the inherited navigation.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class HairDyeFunctionModel extends RetouchFunctionModel {

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Hair Dye";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_hair_dye);
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_main_hair_dye_normal;
    }

    /**
     * Read by the inherited routerTofunction, which opens this route when it is non-empty.
     */
    @Override
    protected String getLink() {
        return "/HairDyeFragment";
    }
}
