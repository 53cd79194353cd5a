/*
 * Declares the callback and presenter interfaces for an unlock flow: a presenter takes a view and
 * a completion callback, can refresh, report readiness and be released, and receives activity
 * results.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter;

import android.content.Intent;

public interface UnlockContract {
    interface UnlockCallback {
        void onComplete();
    }

    interface UnlockPresenter {
        void setUnlockView(UnlockView unlockView);

        void setUnlockCallback(UnlockCallback unlockCallback);

        void refresh();

        boolean isReady();

        void release();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
