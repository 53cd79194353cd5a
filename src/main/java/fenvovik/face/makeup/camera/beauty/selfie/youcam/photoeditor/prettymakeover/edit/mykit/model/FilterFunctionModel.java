/*
 * Wraps one filter as a MyKit entry identified by its name plus id, where purchase_status 0 marks
 * it free and 2 lets a product subscription unlock it, with remaining free uses looked up in
 * PurchaseUtilsKt by productId.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.StringUtils;

import java.io.Serializable;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

public class FilterFunctionModel extends BaseFunctionModel implements Serializable {
    public String name;
    public String id;
    public int purchase_status;
    public String image;
    public String productId;

    public FilterFunctionModel(String id, String name, int purchase_status, String image,String productId) {
        this.id = id;
        this.name = name;
        this.purchase_status = purchase_status;
        this.image = image;
        this.productId = productId;
    }

    /**
     * Two filters are equal when both name and id match under TextUtils.equals, so two nulls count
     * as a match; image, status and productId are ignored.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        return this == obj || ((obj instanceof FilterFunctionModel)
                && TextUtils.equals(name, ((FilterFunctionModel) obj).name)
                && TextUtils.equals(id, ((FilterFunctionModel) obj).id));
    }

    /**
     * Hashes the same two fields that equals compares, with null mapped to 0, so equal filters
     * always share a hash in sets and maps.
     */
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

    /**
     * A status of 2 alone is not enough: productId must also be non-empty and accepted by
     * PurchaseUtilsKt.isSubscribedOrFree.
     */
    @Override
    protected boolean isInAppPurchase() {
        return purchase_status == 2 && StringUtils.isNotEmpty(productId) && PurchaseUtilsKt.isSubscribedOrFree(productId);
    }

    @Override
    public String getFunctionName(Context context) {
        return name;
    }

    @Override
    public void reportSavedToMykitManage() {
        EventLogger.logEvent("mykit_saved_with_filter", "filter_id", id);
    }

    /**
     * Free or unlocked filters report 0; only a locked filter asks PurchaseUtilsKt, keyed by its
     * productId.
     */
    @Override
    public int getFreeCount() {
        if(isFreeFunction() || isUnlock()){
            return 0;
        }else{
            return PurchaseUtilsKt.getFreeCount(productId);
        }
    }
}
