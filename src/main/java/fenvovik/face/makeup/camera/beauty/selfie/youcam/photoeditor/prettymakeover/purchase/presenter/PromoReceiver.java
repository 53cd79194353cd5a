package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Play's "purchases updated" broadcast (a promo code redeemed outside the app): the owned
 * purchases are read again.
 */
public class PromoReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MembershipStatus.queryPurchases(null);
    }
}
