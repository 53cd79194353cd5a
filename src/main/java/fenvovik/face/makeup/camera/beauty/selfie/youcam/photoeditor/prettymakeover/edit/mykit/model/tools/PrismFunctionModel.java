/*
 * Describes the Prism tool for the tools list: a fixed English name, an icon, a free flag, a route
 * path and a localized label. routerTofunction opens the route with the bundle from
 * getARouterBundle. It passes true to setSubsLast and setNeedImg2OriAnim, where the base class
 * passes false.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;

public class PrismFunctionModel extends ToolsFunctionModel {
    @Override
    protected String getFunctionNameNoTranslate() {
        return "Prism";
    }

    @Override
    public int getImageRes() {
        // The base equals and hashCode use only this id, so it serves as this tool's identity.
        return R.drawable.ic_prism_default;
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    public String getLink() {
        return "/ToolsFragment/PrismFragment";
    }

    @Override
    public String getFunctionName(Context context) {
        // The label is read from a beauty_ string resource, unlike the edit_ resources the other
        // tools here use.
        return context.getString(R.string.beauty_main_prism);
    }

    @Override
    public boolean routerTofunction() {
        // getLink returns a constant, non-empty path, so this navigates and returns true.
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
