package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.editor;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Photos and clicks for the editor and save-and-share tests. */
final class EditorKit {
    private EditorKit() {
    }

    /** A w x h JPEG at file: left half red, right half blue. */
    static File makePhoto(File file, int w, int h) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(w / 2f, 0, w, h, paint);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * Frames come every millisecond instead of Robolectric's default, so a screen's layout passes
     * cost little of the 100 ms the kill switch leaves (a frame moves the clock by its delay).
     * Robolectric resets the delay after each test.
     */
    static void quickFrames() {
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        killSwitchBuilt();
    }

    /** Runs what is due on the main looper now, without moving its clock (the 100 ms rule). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Looper time at which this test's first kill switch was built (the editor's bars, the save screen). */
    private static long switchAt = -1;

    /** The looper clock starts anew with each test: a time not after the kept one is a new test's. */
    private static void killSwitchBuilt() {
        long now = SystemClock.uptimeMillis();
        if (switchAt < 0 || now <= switchAt) {
            switchAt = now;
        }
    }

    /**
     * Starts the editor with the intent a screen builds, as on a device with animator scale off:
     * frames only when the test asks (1 ms each, counted), the tap guard and uptime as on a
     * device that has been up a while.
     */
    static org.robolectric.android.controller.ActivityController<MakeupEditActivity> startEditor(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        userWaits();
        ShadowSystemClock.simulateDeepSleep(Duration.ofSeconds(10));
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        ValueAnimator.setDurationScale(0f);
        killSwitchBuilt();
        return Robolectric.buildActivity(MakeupEditActivity.class, intent).setup();
    }

    /** The first-run flags as a user who has opened the editor before has them. */
    static void notFirstRun() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.putBoolean(app, "IS_FIRST_MAIN_EDIT", false);
        AppPreferences.setNeedShowNewFeature(app, false);
    }

    /** One frame (1 ms of looper clock): layout, draw, animator steps. Refused near the kill switch. */
    static void frame() {
        if (SystemClock.uptimeMillis() + 1 - switchAt >= 90) {
            throw new AssertionError("the looper clock would pass the editor's 100 ms kill switch");
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        idle();
    }

    /**
     * Waits (up to 20 s of real time) until the condition holds, running what is due on the main
     * looper meanwhile and a frame every 100 ms of real time, at most 20 frames.
     */
    static void until(String what, BooleanSupplier condition) throws Exception {
        long end = System.nanoTime() + 20_000_000_000L;
        int frames = 0;
        for (int i = 1; !condition.getAsBoolean(); i++) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(5);
            idle();
            if (i % 20 == 0 && frames < 20) {
                frames++;
                frame();
            }
        }
    }

    /** A tap a user makes some time after the last one (the tap guards read elapsedRealtime). */
    static void tap(View view) {
        ShadowSystemClock.simulateDeepSleep(Duration.ofMillis(1100));
        frame(); // the user sees what came up (a dialog) before tapping it
        Finger.tap(view);
        idle();
        frame();
    }

    /**
     * The view animations (the bottom bar's 200 ms slide) are cut short, which runs their end
     * listeners as Android does; view property animators end on the next frame (scale off).
     */
    static void endSlides(Activity activity) {
        frame();
        clearAnimations(activity.getWindow().getDecorView());
        idle();
        frame();
    }

    private static void clearAnimations(View view) {
        if (view.getAnimation() != null) {
            view.clearAnimation();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearAnimations(group.getChildAt(i));
            }
        }
    }

    /** The editor's component of the given class (added and alive), or null. */
    static <T> T component(MakeupEditActivity activity, Class<T> type) {
        for (Object f : activity.getContainer().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((androidx.fragment.app.Fragment) f).isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The bitmap the edit surface shows, or null. */
    static Bitmap shown(MakeupEditActivity activity) {
        android.graphics.drawable.Drawable d = ((ImageView) activity.findViewById(R.id.edit_surface_view)).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /**
     * The user waits before the next tap. The app drops taps within 500 ms of the last one
     * (FastClickUtil), and the clock can't move that far past the editor's or save screen's kill
     * switch (100 ms), so the last accepted tap is forgotten instead, as a new process would.
     */
    static void userWaits() throws Exception {
        java.lang.reflect.Field last = com.lanvaria.library.common.util.FastClickUtil.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        Finger.tap(view);
        idle();
    }
}
