/*
 * Describes the Blur tool as one entry in the tools list. It supplies a fixed English name for
 * analytics, an icon, a free flag, a route path and a localized label. routerTofunction opens the
 * route from getLink with the bundle from getARouterBundle. It passes true to setSubsLast and
 * setNeedImg2OriAnim, where the base class passes false.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;

public class BlurFunctionModel extends ToolsFunctionModel {
    @Override
    protected String getFunctionNameNoTranslate() {
        // This name does not depend on the device language; the inherited reportSavedToMykitManage
        // sends it as feature_name.
        return "Blur";
    }

    @Override
    public int getImageRes() {
        // The base equals and hashCode compare only this id, so it also decides which models count
        // as the same tool.
        return R.drawable.ic_main_blur_normal;
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    public String getLink() {
        return "/ToolsFragment/BlurFragment";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_blur);
    }

    @Override
    public boolean routerTofunction() {
        // This class returns a fixed, non-empty path, so the check passes, navigation runs and the
        // method returns true.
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
