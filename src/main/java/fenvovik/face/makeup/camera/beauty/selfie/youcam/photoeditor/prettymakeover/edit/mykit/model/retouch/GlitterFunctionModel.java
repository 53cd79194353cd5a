/*
 * Paid Glitter retouch entry with a fixed label, icon and route. Both the purchase check and the
 * free count query the same full unlock_glitter product key. Navigation falls through to the
 * inherited routerTofunction with its default flags.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public class GlitterFunctionModel extends RetouchFunctionModel {

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Glitter";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_glitter);
    }

    @Override
    public boolean isFreeFunction() {
        // Not a free entry; its purchase state and free count come from the two overrides in this
        // class.
        return false;
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_glitters_default;
    }

    @Override
    protected boolean isInAppPurchase() {
        // Same key as getFreeCount below; changing one without the other would make them query
        // different products.
        return PurchaseManager.MembershipStatus.isPurchased("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_glitter");
    }

    @Override
    public String getLink() {
        return "/GlitterFragment";
    }

    @Override
    public int getFreeCount() {
        return PurchaseUtilsKt.getFreeCount("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_glitter");
    }

}
