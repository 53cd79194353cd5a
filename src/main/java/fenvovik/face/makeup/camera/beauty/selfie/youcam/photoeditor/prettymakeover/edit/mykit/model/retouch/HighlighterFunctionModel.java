/*
 * Paid Highlighter retouch entry that reuses the matte screen route and is told apart from Matte
 * by a boolean bundle flag. Its purchase check and free count both query the unlock_highlight
 * product key. Because equality goes by icon, it stays distinct from MatteFunctionModel despite
 * the shared route.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public class HighlighterFunctionModel extends RetouchFunctionModel {

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Highlighter";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_beauty_glow);
    }

    @Override
    public boolean isFreeFunction() {
        return false;
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_highlighter_default;
    }

    @Override
    public String getLink() {
        // Same route as MatteFunctionModel; routerTofunction tells the screen which mode to use
        // through args_high_light_key.
        return "/MatteFragment";
    }

    @Override
    protected boolean isInAppPurchase() {
        return PurchaseManager.MembershipStatus.isPurchased("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_highlight");
    }

    @Override
    public int getFreeCount() {
        return PurchaseUtilsKt.getFreeCount("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_highlight");
    }


    @Override
    public boolean routerTofunction() {
        // Overrides the base navigation only to add the mode flag; an empty link skips navigation
        // and returns false.
        String link = getLink();
        if (!TextUtils.isEmpty(link)) {
            // Bundle built by the base class; the mode flag is added on top of it before
            // navigating.
            Bundle bundle = getARouterBundle();
            // Shares the matte screen, opened in highlight mode
            bundle.putBoolean("args_high_light_key", true);
            // Both setSubsLast and setNeedImg2OriAnim get false, as in the base implementation.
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
