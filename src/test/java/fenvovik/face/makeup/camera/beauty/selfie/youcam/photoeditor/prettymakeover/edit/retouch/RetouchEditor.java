package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Opens the editor on a photo the test makes; the edit menu is its bottom bar's first menu. */
final class RetouchEditor {
    private RetouchEditor() {
    }

    /** A w x h JPEG: a skin-coloured face disc with two dark eyes on a grey background. */
    static File makePhoto(int w, int h) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.GRAY);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(224, 172, 140));
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 3f, paint);
        paint.setColor(Color.rgb(60, 40, 30));
        canvas.drawCircle(w * 0.42f, h * 0.45f, Math.min(w, h) / 20f, paint);
        canvas.drawCircle(w * 0.58f, h * 0.45f, Math.min(w, h) / 20f, paint);
        File file = new File(app.getCacheDir(), "retouch_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Starts the editor with the intent the album builds (EXTRA_PATH) and waits for the photo. */
    static MakeupEditActivity open(int w, int h) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, MakeupEditActivity.class)
                .putExtra(MakeupEditActivity.EXTRA_PATH, makePhoto(w, h).getAbsolutePath());
        // Frames run only when the test moves the clock, one per ms; animations end at their next frame.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        android.animation.ValueAnimator.setDurationScale(0f);
        MakeupEditActivity activity = Robolectric.buildActivity(MakeupEditActivity.class, intent).setup().get();
        return activity;
    }

    /** Runs what is due on the main looper now, without moving its clock. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits (real time, the clock stands still) for work off the main thread to post its result. */
    static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Lets work off the main thread finish (300 ms real time) and runs what it posted. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Clicks the view with that id and lets the screen settle (a few frames). */
    static void click(android.app.Activity a, int id) {
        View view = a.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        }
        view.performClick();
        frames(a, 10);
    }


    /** Moves the main looper clock by ms (keep the sum of all steps under 100 ms). */
    static void step(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Cuts the view animations under v short, so they end at their next frame (as with animations off). */
    static void endAnimations(View v) {
        for (android.view.animation.Animation anim : shadowOf(v).getAnimations()) {
            anim.setDuration(0);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                endAnimations(g.getChildAt(i));
            }
        }
    }

    /** n frames, 1 ms of clock each, with the view animations cut short. */
    static void frames(android.app.Activity a, int n) {
        for (int i = 0; i < n; i++) {
            idle();
            endAnimations(a.getWindow().getDecorView());
            step(1);
        }
        idle();
    }

}
