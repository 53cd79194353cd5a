/*
 * Pairs a purchase view with its activity and defines a keyed response callback whose three
 * handlers are all empty, so no billing result reaches the view through it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;

import core.modules.common.billing.callback.ResponseCallback;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.PurchaseView;

public class PurchasePresenter {
    /**
     * A weak reference, so this presenter does not keep the activity alive; any use of it must
     * expect get() to return null once the activity is collected.
     */
    private final WeakReference<Activity> activityRef;
    private final PurchaseView purchaseView;

    public PurchasePresenter(Activity activity, PurchaseView purchaseView) {
        this.purchaseView = purchaseView;
        this.activityRef = new WeakReference<>(activity);

    }


    class StringTaggedCallback implements ResponseCallback {

        String key;

        public StringTaggedCallback(String key) {
            this.key = key;
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(int error) {

        }

        @Override
        public void onResult(int status, List products) {

        }
    }

    private String tag = PurchasePresenter.class.getSimpleName();
}
