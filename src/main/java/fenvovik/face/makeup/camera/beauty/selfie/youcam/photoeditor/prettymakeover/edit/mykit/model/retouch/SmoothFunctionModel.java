/*
 * Free Smooth retouch entry: localized label, an icon resource that also acts as its equality key,
 * and the route opened by the inherited routerTofunction.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class SmoothFunctionModel extends RetouchFunctionModel {

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Smooth";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_smooth);
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    public int getImageRes() {
        // Doubles as this entry's equals and hashCode key, so it has to stay distinct from the
        // other entries' icons.
        return R.drawable.ic_smooth_close;
    }


    @Override
    public String getLink() {
        return "/SmoothFragment";
    }
}
