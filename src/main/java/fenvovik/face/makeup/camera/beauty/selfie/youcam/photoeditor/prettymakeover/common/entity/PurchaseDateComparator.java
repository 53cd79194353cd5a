package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity;

import com.android.billingclient.api.Purchase;

import java.util.Comparator;

/**
 * Orders purchases by the time they were made, the latest first.
 */
public class PurchaseDateComparator implements Comparator<Purchase> {
    @Override
    public int compare(Purchase first, Purchase second) {
        return Long.compare(second.getPurchaseTime(), first.getPurchaseTime());
    }
}
