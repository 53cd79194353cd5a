/*
 * Shared base for the retouch entries. Subclasses supply an untranslated name, an icon resource
 * and a route. This class turns those into an analytics event on save, icon-based equality and
 * hashing, and navigation through EditARouter with a bundle from getARouterBundle. Subclasses
 * override routerTofunction only to change flags or add bundle extras.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.core.framework.analytics.EventLogger;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;

public abstract class RetouchFunctionModel extends BaseFunctionModel {

    @Override
    public void reportSavedToMykitManage() {
        // Logs the untranslated name, so the analytics value does not depend on the device
        // language.
        EventLogger.logEvent("mykit_saved_with_feature", "feature_name", getFunctionNameNoTranslate());
    }

    protected abstract String getLink();

    public abstract int getImageRes();

    protected abstract String getFunctionNameNoTranslate();

    // Two retouch functions are equal when they show the same icon
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (obj instanceof RetouchFunctionModel) {
            // Two different subclasses with the same icon would compare equal; every subclass here
            // returns a distinct drawable.
            return getImageRes() == ((RetouchFunctionModel) obj).getImageRes();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which compares only getImageRes.
        return getImageRes();
    }

    @Override
    public boolean routerTofunction() {
        String link = getLink();
        if (!TextUtils.isEmpty(link)) {
            Bundle bundle = getARouterBundle();
            EditARouter.getInstance()
                    .createBuilder(link)
                    .setBundle(bundle)
                    .setSubsLast(false)
                    .setNeedImg2OriAnim(false)
                    .navigate();
            return true;
        }
        return false;
    }
}
