/*
 * Free Concealer retouch entry. The logged name is Concealer, while the displayed label and icon
 * come from the black eye resources, and navigation goes through the inherited routerTofunction.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class ConvralerFunctionModel extends RetouchFunctionModel {

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Concealer";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_black_eye);
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_main_black_eye_normal;
    }


    @Override
    public String getLink() {
        // Route that the inherited navigation opens with setSubsLast(false).
        return "/BlackEyeFragment";
    }
}
