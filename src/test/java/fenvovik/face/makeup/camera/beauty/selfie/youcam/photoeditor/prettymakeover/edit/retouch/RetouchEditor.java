package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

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
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.EditorRun;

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
        return makePhoto(w, h, 1);
    }

    /**
     * A w x h JPEG on a grey background with that many skin-coloured face discs side by side, each
     * with two dark eyes and a small dark spot on each cheek (none: a plain grey photo).
     */
    static File makePhoto(int w, int h, int faces) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.GRAY);
        Paint paint = new Paint();
        float r = faces <= 1 ? Math.min(w, h) / 3f : Math.min(w / (3f * faces + 1), h / 3f);
        for (int i = 0; i < faces; i++) {
            float cx = w * (i + 1f) / (faces + 1f);
            float cy = h / 2f;
            paint.setColor(Color.rgb(224, 172, 140));
            canvas.drawCircle(cx, cy, r, paint);
            // one face: the eyes where they always were (0.42 and 0.58 of the width, 0.45 of the height)
            float ex = faces == 1 ? w * 0.08f : r * 0.32f;
            float ey = faces == 1 ? h * 0.05f : r * 0.15f;
            float er = faces == 1 ? Math.min(w, h) / 20f : r * 0.15f;
            paint.setColor(Color.rgb(60, 40, 30));
            canvas.drawCircle(cx - ex, cy - ey, er, paint);
            canvas.drawCircle(cx + ex, cy - ey, er, paint);
            paint.setColor(Color.rgb(170, 90, 70));
            canvas.drawCircle(cx - r * 0.45f, cy + r * 0.3f, r * 0.025f, paint);
            canvas.drawCircle(cx + r * 0.45f, cy + r * 0.3f, r * 0.025f, paint);
        }
        File file = new File(app.getCacheDir(), "retouch_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Starts the editor with the intent the album builds (EXTRA_PATH) and waits for the photo. */
    static MakeupEditActivity open(int w, int h) throws Exception {
        return open(makePhoto(w, h));
    }

    /** Starts the editor on that photo with the intent the album builds (EXTRA_PATH). */
    static MakeupEditActivity open(File photo) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, MakeupEditActivity.class)
                .putExtra(MakeupEditActivity.EXTRA_PATH, photo.getAbsolutePath());
        // Frames run only when the test moves the clock, one per ms; animations end at their next frame.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        android.animation.ValueAnimator.setDurationScale(0f);
        // A tap accepted in an earlier test of this JVM is not this test's (the clocks start again).
        java.lang.reflect.Field lastClick = com.lanvaria.library.common.util.FastClickUtil.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        MakeupEditActivity activity = Robolectric.buildActivity(MakeupEditActivity.class, intent).setup().get();
        // the first visit's guide lies over the editor until the user taps it away
        waitFor(() -> EditorRun.controller(activity).getNativeBitmap() != null);
        frames(activity, 3);
        View notNow = Finger.topWindow().findViewById(R.id.nf_popup_next_time);
        if (notNow != null) {
            // the first visit's new-feature popup lies over the editor and its guide
            tap(activity, notNow);
        }
        View guide = activity.findViewById(R.id.layout_main_edit_new_guide);
        if (guide != null && guide.isShown()) {
            tap(activity, guide);
        }
        return activity;
    }

    /** Runs what is due on the main looper now, without moving its clock. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits (real time, up to 20 s; the clock stands still) for work off the main thread to post its result. */
    static void waitFor(Condition condition) throws Exception {
        long end = System.nanoTime() + 20_000_000_000L;
        while (true) {
            idle();
            if (condition.holds()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Waits (real time, up to 20 s) until the condition holds, moving the screen on a frame (1 ms of
     * clock) only when nothing else can: no pool thread runs and the main looper has nothing due (a
     * view waiting to be drawn holds back what was posted after it), or after a second without one
     * (a pool thread that never rests). At most 20 frames.
     */
    static void waitFor(android.app.Activity a, Condition condition) throws Exception {
        long end = System.nanoTime() + 20_000_000_000L;
        long lastFrame = System.nanoTime();
        int quiet = 0;
        int frames = 0;
        while (true) {
            idle();
            if (condition.holds()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            quiet = shadowOf(Looper.getMainLooper()).isIdle() && !poolBusy() ? quiet + 1 : 0;
            if ((quiet >= 3 || System.nanoTime() - lastFrame > 1_000_000_000L) && frames < 20) {
                endAnimations(a.getWindow().getDecorView());
                step(1);
                frames++;
                quiet = 0;
                lastFrame = System.nanoTime();
            }
            Thread.sleep(10);
        }
    }

    /**
     * Lets work off the main thread finish and runs what it posted: waits (up to 20 s) until no pool
     * thread runs a task and the main looper has nothing due, twice in a row.
     */
    static void settle() throws Exception {
        int[] quiet = {0};
        waitFor(() -> {
            quiet[0] = shadowOf(Looper.getMainLooper()).isIdle() && !poolBusy() ? quiet[0] + 1 : 0;
            return quiet[0] >= 2;
        });
    }

    /** True while a thread-pool thread (other than this one) runs a task rather than waits for one. */
    private static boolean poolBusy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread()) {
                continue;
            }
            boolean worker = false;
            boolean waiting = false;
            for (StackTraceElement f : e.getValue()) {
                if (f.getClassName().equals("java.util.concurrent.ThreadPoolExecutor")) {
                    worker |= f.getMethodName().equals("runWorker");
                    waiting |= f.getMethodName().equals("getTask");
                }
            }
            if (worker && !waiting) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the view with that id and lets the screen settle (a few frames). */
    static void click(android.app.Activity a, int id) {
        View view = a.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
        }
        Finger.tap(view);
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

    /** The open tool (a screen of the editor's container with a view), or null. */
    static fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment
            openTool(MakeupEditActivity activity) {
        for (androidx.fragment.app.Fragment fragment : activity.getContainer().getChildFragmentManager().getFragments()) {
            if (fragment instanceof fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment
                    && fragment.getView() != null) {
                return (fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment) fragment;
            }
        }
        return null;
    }

    /** The edit menu's item with that label. */
    static View menuItem(MakeupEditActivity activity, String label) {
        ViewGroup menu = activity.findViewById(R.id.rv_edit_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (label.contentEquals(((android.widget.TextView) item.findViewById(R.id.tv_filter)).getText())) {
                return item;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /**
     * A user's tap on a view whose screen drops taps that come within 500 ms of the last one: the
     * device clock moves on a second first (the looper clock stands), then a few frames.
     */
    static void tap(android.app.Activity a, View view) {
        org.robolectric.shadows.ShadowSystemClock.simulateDeepSleep(Duration.ofMillis(1100));
        Finger.tap(view);
        frames(a, 3);
    }

    /** A finger on the view: down at the first point, moves through the others, up at the last. */
    static void swipe(View view, float... xy) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
        idle();
    }
}
