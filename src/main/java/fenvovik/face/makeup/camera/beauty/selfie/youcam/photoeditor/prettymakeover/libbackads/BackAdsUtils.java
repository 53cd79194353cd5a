/*
 * Shows the view whose id ModUtils.findViewId resolves from the given name, then hides it again
 * after 1.5 seconds and finishes the activity.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.libbackads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.other.ModUtils;

public class BackAdsUtils {
    public static void funBackBoosterToMain(Activity activity, String nameView) {
        final ViewGroup addIntersLine = (ViewGroup) activity.findViewById(ModUtils.findViewId(activity, nameView));
        addIntersLine.setVisibility(View.VISIBLE);
        // Only onFinish acts: with a 1500 ms total and a 1000 ms interval, it fires once after 1.5
        // s and the ticks are ignored.
        CountDownTimer timer = new CountDownTimer(1500, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                addIntersLine.setVisibility(View.GONE);
                activity.finish();
            }
        };
        timer.start();
    }
}
