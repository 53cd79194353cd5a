/*
 * Shows a three-button rating dialog and keeps two facts in a private preference file: whether the
 * user has rated or chosen "never", and how many times the delayed prompt was asked for. Both
 * entry points check the done flag first and then either finish the activity or hand off to show.
 * The dialog's dismiss listener does the finishing, so the activity ends the same way whichever
 * button closes it.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;

/**
 * The "rate this app" prompt. Once the user rated (or chose "never"), it is not shown again. With
 * {@code finishAfter}, closing the prompt (or not showing it) finishes the activity, as a Back
 * press would.
 */
public class RateApp {
    private static final String PREFS = "rate_app";
    private static final String KEY_DONE = "rate_done";
    private static final String KEY_COUNT = "rate_prompt_count";

    /** Counts the calls and shows the prompt from the {@code afterTimes}-th one on. */
    public static void showRateLater(Activity activity, int afterTimes, boolean finishAfter) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The count rises before the check and is saved even when the prompt is skipped. With
        // afterTimes 3, calls one and two skip and call three shows; an afterTimes of 0 or 1 shows
        // from the first call.
        int count = prefs.getInt(KEY_COUNT, 0) + 1;
        prefs.edit().putInt(KEY_COUNT, count).apply();
        // The done flag wins over the count, so a rated app is never prompted again however high
        // the count gets.
        if (prefs.getBoolean(KEY_DONE, false) || count < afterTimes) {
            if (finishAfter) {
                activity.finish();
            }
            return;
        }
        show(activity, finishAfter);
    }

    public static void showRateNow(Activity activity, boolean finishAfter) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_DONE, false)) {
            if (finishAfter) {
                activity.finish();
            }
            return;
        }
        show(activity, finishAfter);
    }

    private static void show(final Activity activity, final boolean finishAfter) {
        // A finishing activity gets no dialog and is not finished a second time.
        if (activity.isFinishing()) {
            return;
        }
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // "Later" has no handler and leaves the done flag unset, so a later call can show the
        // prompt again.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_app_rate, (dialog, which) -> {
                    // The flag is written before the store page opens, so the prompt stays off
                    // even if opening the page fails.
                    prefs.edit().putBoolean(KEY_DONE, true).apply();
                    DialogUtil.openRate(activity);
                })
                .setNeutralButton(R.string.rate_app_never, (dialog, which) ->
                        prefs.edit().putBoolean(KEY_DONE, true).apply())
                .setNegativeButton(R.string.rate_app_later, null)
                .setOnDismissListener(dialog -> {
                    // Dismiss fires after any button and also after Back or an outside touch, so
                    // finishAfter holds on every way out.
                    if (finishAfter) {
                        activity.finish();
                    }
                })
                .show();
    }
}
