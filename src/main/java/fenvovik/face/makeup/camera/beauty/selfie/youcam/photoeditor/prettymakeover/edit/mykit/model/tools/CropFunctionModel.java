/*
 * Describes the Crop tool for the tools list: a fixed English name, an icon, a free flag, a route
 * and a localized label. routerTofunction opens the route with the bundle from getARouterBundle.
 * It sets setSubsLast and setNeedImg2OriAnim to true, where the base class sets them to false.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;

public class CropFunctionModel extends ToolsFunctionModel {
    @Override
    protected String getFunctionNameNoTranslate() {
        return "Crop";
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_main_canvas_normal;
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    public String getLink() {
        // The route names the Cut page, while getFunctionNameNoTranslate reports the tool as
        // "Crop".
        return "/ToolsFragment/CutFragment";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_cut);
    }

    @Override
    public boolean routerTofunction() {
        // This path is non-empty, so navigation always happens here and the method returns true.
        if (!TextUtils.isEmpty(getLink())) {
            // build bundle
            Bundle arouterBundle = getARouterBundle();

            // navigate to the function page
            EditARouter
                    .getInstance()
                    .createBuilder(getLink())
                    .setBundle(arouterBundle)
                    .setSubsLast(true)
                    .setNeedImg2OriAnim(true).navigate();

            return true;
        }
        return false;
    }
}
