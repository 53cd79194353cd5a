/*
 * Base for tool entries. Subclasses supply an icon id, a route path and a fixed English name, and
 * this class builds identity, navigation and save reporting from them. equals and hashCode depend
 * only on getImageRes, so two instances with the same icon count as the same tool.
 * routerTofunction opens getLink with getARouterBundle and passes false to both builder flags.
 * reportSavedToMykitManage logs the untranslated name.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.tools;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.core.framework.analytics.EventLogger;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;

/**
 * 工具类功能
 */
public abstract class ToolsFunctionModel extends BaseFunctionModel {


    @Override
    public boolean equals(@Nullable Object o) {
        if (o == null) {
            return false;
        }

        if (this == o) {
            return true;
        }

        // Any two ToolsFunctionModel instances with the same icon id are equal, even if they are
        // different subclasses or have different links or names.
        if (o instanceof ToolsFunctionModel) {
            ToolsFunctionModel info = (ToolsFunctionModel) o;
            return this.getImageRes() == info.getImageRes();
        }

        return false;
    }

    @Override
    public int hashCode() {
        // This returns the same value that equals compares, so equal models have equal hashes; for
        // example, two Blur instances both hash to R.drawable.ic_main_blur_normal.
        return getImageRes();
    }

    @Override
    public boolean routerTofunction() {
        // TextUtils.isEmpty treats both null and "" as empty. In that case nothing opens and the
        // method returns false.
        if (!TextUtils.isEmpty(getLink())) {
            // build bundle
            Bundle b = getARouterBundle();

            // navigate to the function page
            EditARouter
                    .getInstance()
                    .createBuilder(getLink())
                    .setBundle(b)
                    .setSubsLast(false)
                    .setNeedImg2OriAnim(false)
                    .navigate();

            return true;
        }
        return false;
    }

    @Override
    public void reportSavedToMykitManage() {
        // The event "mykit_saved_with_feature" carries the untranslated name under "feature_name",
        // so the logged values stay the same in every language.
        EventLogger.logEvent("mykit_saved_with_feature", "feature_name", getFunctionNameNoTranslate());
    }

    /**
     * This must return a fixed string: it is the analytics value, not the localized label from
     * getFunctionName.
     */
    protected abstract String getFunctionNameNoTranslate();

    /**
     * 获取功能图标
     *
     * @return 分类对应的 ImageRes
     */
    public abstract int getImageRes();

    /**
     * @return 该分类对应的路由地址
     */
    protected abstract String getLink();
}
