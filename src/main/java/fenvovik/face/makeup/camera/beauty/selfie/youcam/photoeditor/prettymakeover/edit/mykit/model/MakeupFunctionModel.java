/*
 * Wraps one downloaded makeup look as a MyKit entry compared by name and id, where purchase_status
 * 0 marks it free and 2 counts as purchased with no product check, unlike the filter model.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.core.framework.analytics.EventLogger;
import java.io.Serializable;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public class MakeupFunctionModel extends BaseFunctionModel implements Serializable {

    public String name;

    public String id;
    /**
     * Private, unlike the filter model's field, so the status is read only through isFreeFunction
     * and isInAppPurchase.
     */
    private int purchase_status;
    public String image;

    public MakeupFunctionModel(String id, String name, int purchase_status, String image) {
        this.id = id;
        this.name = name;
        this.purchase_status = purchase_status;
        this.image = image;
    }

    /**
     * Equality uses only name and id, with nulls matching under TextUtils.equals; hashCode below
     * combines the same pair so the two stay consistent.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        return this == obj || ((obj instanceof MakeupFunctionModel)
                && TextUtils.equals(name, ((MakeupFunctionModel) obj).name)
                && TextUtils.equals(id, ((MakeupFunctionModel) obj).id));
    }


    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }


    @Override
    public boolean isFreeFunction() {
        return purchase_status == 0;
    }

    @Override
    protected boolean isInAppPurchase() {
        return purchase_status == 2;
    }


    @Override
    public String getFunctionName(Context context) {
        return name;
    }

    @Override
    public void reportSavedToMykitManage() {
        EventLogger.logEvent("mykit_saved_with_makeup", "makeup_id", id);
    }

    /**
     * A locked look has its free count looked up by name rather than id, so changing a look's name
     * changes which count it reads.
     */
    @Override
    public int getFreeCount() {
        if(isFreeFunction() || isUnlock()){
            return 0;
        }else{
            return PurchaseUtilsKt.getFreeCount(name);
        }
    }

    /**
     * Returns the same drawable whatever this model's data holds.
     */
    public int getMyLookImageRes(){
        return R.drawable.custom_makeup_profile;
    }
}
