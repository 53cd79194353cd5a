/*
 * Free Stretch retouch entry whose label, icon and route come from the heighten resources and
 * screen; the inherited routerTofunction does the navigation.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class StretchFunctionModel extends RetouchFunctionModel {

    @Override
    protected String getFunctionNameNoTranslate() {
        // The logged name is Stretch, even though the shown label and route use heighten.
        return "Stretch";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_heighten);
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_main_heighten_normal;
    }


    @Override
    public String getLink() {
        return "/HeightenFragment";
    }
}
