/*
 * Free Magic retouch entry with a localized label, icon and route. It reports a free count from
 * the unlock_beautymagic key but keeps the inherited purchase check, because it does not override
 * isInAppPurchase. Its navigation differs from the base routerTofunction only in passing true to
 * setSubsLast.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public class MagicFunctionModel extends RetouchFunctionModel {

    @Override
    protected String getFunctionNameNoTranslate() {
        return "Magic";
    }

    @Override
    public String getFunctionName(Context context) {
        return context.getString(R.string.edit_main_beauty_magic);
    }

    @Override
    public boolean isFreeFunction() {
        return true;
    }

    @Override
    public int getImageRes() {
        return R.drawable.ic_main_beauty_magic_normal;
    }

    @Override
    protected String getLink() {
        return "/BeautyMagicFragment";
    }

    @Override
    public int getFreeCount() {
        return PurchaseUtilsKt.getFreeCount("fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_beautymagic");
    }

    @Override
    public boolean routerTofunction() {
        String link = getLink();
        if (!TextUtils.isEmpty(link)) {
            Bundle bundle = getARouterBundle();
            EditARouter
                    .getInstance()
                    .createBuilder(link)
                    .setBundle(bundle)
                    .setSubsLast(true)
                    .setNeedImg2OriAnim(false)
                    .navigate();
            return true;
        }
        return false;
    }
}
