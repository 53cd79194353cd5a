/*
 * Paid Sculpt retouch entry with a localized label, icon and route. Unlike the other paid entries,
 * its purchase check calls PurchaseUtilsKt.isRestricted with the key sculpt. Its free count is
 * keyed by the name of the SCULPT purchase type constant.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch;

import android.content.Context;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public class SculptFunctionModel extends RetouchFunctionModel {

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Sculpt";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_sculpt);
    }

    @Override
    public boolean isFreeFunction() {
        return false;
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_main_sculpt_normal;
    }

    @Override
    protected boolean isInAppPurchase() {
        return PurchaseUtilsKt.isRestricted("sculpt");
    }

    @Override
    public String getLink() {
        return "/SculptFragment";
    }

    @Override
    public int getFreeCount() {
        // name() yields the constant's identifier, SCULPT, so renaming the enum constant changes
        // this key.
        return PurchaseUtilsKt.getFreeCount(PurchaseInfo.PurchaseType.SCULPT.name());
    }


}
