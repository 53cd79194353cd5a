/*
 * Describes the Colors tool for the tools list and opens its page when it is chosen. It is marked
 * as not free. isInAppPurchase calls PurchaseUtilsKt.isRestricted with the key "colors".
 * getFreeCount calls getProductUnitCount with the enum name "COLORS". routerTofunction opens
 * getLink with the base bundle, and passes true to both builder flags, which the base class leaves
 * false.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public class ColorsFunctionModel extends ToolsFunctionModel {
    @Override
    protected String getFunctionNameNoTranslate() {
        return "Colors";
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_color;
    }

    @Override
    public boolean isFreeFunction() {
        return false;
    }

    @Override
    protected boolean isInAppPurchase() {
        // The restriction is looked up by the lowercase key "colors", separately from the
        // enum-named product key used below.
        return PurchaseUtilsKt.isRestricted("colors");
    }

    @Override
    public int getFreeCount() {
        // COLORS.name() gives "COLORS", and that string is used as the product key for the count.
        return PurchaseUtilsKt.getProductUnitCount(PurchaseInfo.PurchaseType.COLORS.name());
    }

    @Override
    public String getLink() {
        return "/ToolsFragment/ColorsFragment";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_color);
    }

    @Override
    public boolean routerTofunction() {
        // getLink is a fixed, non-empty path here, so the method navigates and returns true.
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
