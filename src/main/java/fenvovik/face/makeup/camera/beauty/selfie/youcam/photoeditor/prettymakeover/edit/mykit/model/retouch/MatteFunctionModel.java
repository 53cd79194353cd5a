/*
 * Paid Matte retouch entry that shares the matte screen route with HighlighterFunctionModel. Its
 * routerTofunction sets args_high_light_key to false so that screen opens in matte mode. Its
 * purchase check and free count both use the unlock_matter product key.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public class MatteFunctionModel extends RetouchFunctionModel {

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Matte";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_beauty_matte);
    }

    @Override
    public boolean isFreeFunction() {
        return false;
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_main_matte_normal;
    }

    @Override
    public String getLink() {
        // Also returned by HighlighterFunctionModel; equality by icon keeps the two entries
        // distinct in sets and maps.
        return "/MatteFragment";
    }

    @Override
    protected boolean isInAppPurchase() {
        // Uses the same product key as getFreeCount below.
        return PurchaseManager.MembershipStatus.isPurchased("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_matter");
    }

    @Override
    public int getFreeCount() {
        return PurchaseUtilsKt.getFreeCount("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_matter");
    }


    @Override
    public boolean routerTofunction() {
        String link = getLink();
        // An empty link skips navigation and returns false, as in the base implementation.
        if (!TextUtils.isEmpty(link)) {
            Bundle bundle = getARouterBundle();
            // An explicit false selects matte mode on the shared screen; HighlighterFunctionModel
            // puts true under the same key.
            bundle.putBoolean("args_high_light_key", false);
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
