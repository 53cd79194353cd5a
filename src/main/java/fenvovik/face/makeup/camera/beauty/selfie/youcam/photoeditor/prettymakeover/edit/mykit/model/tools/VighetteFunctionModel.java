/*
 * Describes the Vignette tool for the tools list: a fixed English name, an icon, a free flag, a
 * route path and a localized label. routerTofunction opens the route with the bundle from
 * getARouterBundle. It passes true to setSubsLast and setNeedImg2OriAnim, where the base class
 * passes false.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;

public class VighetteFunctionModel extends ToolsFunctionModel {
    @Override
    protected String getFunctionNameNoTranslate() {
        // This is the value logged as feature_name when a kit containing this tool is saved.
        return "Vignette";
    }

    @Override
    public int getImageRes() {
        // The base equals and hashCode use only this id, so it identifies the tool among the
        // others.
        return R.drawable.ic_main_vignette_normal;
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    public String getLink() {
        return "/ToolsFragment/VignetteFragment";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_vignette);
    }

    @Override
    public boolean routerTofunction() {
        // The path is a fixed, non-empty string, so this navigates and returns true.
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
