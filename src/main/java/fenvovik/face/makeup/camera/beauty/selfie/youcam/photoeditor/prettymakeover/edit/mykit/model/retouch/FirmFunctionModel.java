/*
 * Paid Firm retouch entry whose label, icon and route come from the wrinkle resources and screen.
 * Unlike the free entries, it overrides the purchase check and the free count, and both are keyed
 * by the same string, firm.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public class FirmFunctionModel extends RetouchFunctionModel {

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Firm";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_wrinkle);
    }

    @Override
    public boolean isFreeFunction() {
        // Marks the entry as not free; the two overrides below report its purchase state and its
        // free count.
        return false;
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_main_wrinkle_normal;
    }

    @Override
    public String getLink() {
        return "/RemoveWrinkleFragment";
    }

    @Override
    protected boolean isInAppPurchase() {
        return PurchaseManager.MembershipStatus.isPurchased("firm");
    }

    @Override
    public int getFreeCount() {
        return PurchaseUtilsKt.getFreeCount("firm");
    }


}
