/*
 * Serves as the common base for entries that can be saved into MyKit, giving each a free flag, a
 * display name and an unlock check that is true whenever PurchaseUtilsKt.isAllFree() is, and
 * otherwise defers to isInAppPurchase().
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public abstract class BaseFunctionModel implements Serializable {

    public boolean routerTofunction() {
        return false;
    }


    public abstract boolean isFreeFunction();
    public abstract String getFunctionName(Context context);
    public void reportSavedToMykitManage(){};
    /**
     * FilterFunctionModel and MakeupFunctionModel override isInAppPurchase rather than this
     * method, so the all-free switch covers both of them.
     */
    public boolean isUnlock() {
        if (PurchaseUtilsKt.isAllFree()) {
            return true;
        }
        return isInAppPurchase();
    }

    protected boolean isInAppPurchase(){
        return false;
    };

    public int getFreeCount(){
        return 0;
    }

    protected Bundle getARouterBundle(){
        return new Bundle();
    };

    public boolean isInMykit() {
        return MyKitManager.getInstance().isPending(this);
    }

    public boolean isNew(){
        return false;
    };
}
