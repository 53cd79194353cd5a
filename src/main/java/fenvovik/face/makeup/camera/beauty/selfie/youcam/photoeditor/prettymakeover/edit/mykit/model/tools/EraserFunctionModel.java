/*
 * Describes the Eraser tool for the tools list and opens its page when it is chosen. It is marked
 * as not free. Both its lock state and its free count are looked up by one full product id string:
 * isInAppPurchase asks PurchaseManager.INSTANCE.isLocked, and getFreeCount asks
 * PurchaseUtilsKt.getFreeCount. routerTofunction navigates to getLink with the base bundle and
 * passes true to both builder flags.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public class EraserFunctionModel extends ToolsFunctionModel {
    @Override
    protected String getFunctionNameNoTranslate() {
        return "Eraser";
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_eraser_feature;
    }

    @Override
    public boolean isFreeFunction() {
        return false;
    }

    @Override
    protected boolean isInAppPurchase() {
        // The lock check goes to PurchaseManager with the full product id, rather than to
        // isRestricted with a short key as other paid tools do.
        return PurchaseManager.INSTANCE.isLocked("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_eraser");
    }

    @Override
    public int getFreeCount() {
        // This uses the same id as isInAppPurchase, so the lock state and the count refer to one
        // product; changing one string without the other would split them.
        return PurchaseUtilsKt.getFreeCount("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_eraser");
    }

    @Override
    public String getLink() {
        return "/ToolsFragment/EraserFragment";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_eraser);
    }

    @Override
    public boolean routerTofunction() {
        // The path is fixed and non-empty, so this branch navigates and returns true.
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
