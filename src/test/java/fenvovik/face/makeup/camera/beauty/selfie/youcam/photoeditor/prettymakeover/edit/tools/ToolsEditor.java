package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;

import com.lanvaria.library.common.util.FastClickUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/** Opens the editor on a photo the test makes, and the tools menu in it. */
final class ToolsEditor {
    private ToolsEditor() {
    }

    /** A w x h JPEG photo: left half red, right half blue, a white disc in the middle. */
    static File makePhoto(int w, int h) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(w / 2f, 0, w, h, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 4f, paint);
        File file = new File(app.getCacheDir(), "tools_photo.jpg");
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
        ActivityController<MakeupEditActivity> controller = Robolectric.buildActivity(MakeupEditActivity.class, intent);
        // The editor's bars construct Meri_Add_Wali_Class, whose package check ends the process
        // 100 ms of looper time later. So frames come only when the test asks (frame(), 1 ms of
        // clock each), and animators finish on their next frame (as with the "animator duration
        // scale: off" setting).
        // A tap accepted in an earlier test of this JVM is not this test's (the clock starts anew).
        Field lastClick = FastClickUtil.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // The device has been up a while (tap guards compare against elapsedRealtime).
        ShadowSystemClock.simulateDeepSleep(Duration.ofSeconds(10));
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        ValueAnimator.setDurationScale(0f);
        controller.setup();
        return controller.get();
    }

    /** The editor's EditController (the image and its undo stack). */
    static EditController controller(MakeupEditActivity activity) throws Exception {
        Field field = MakeupEditActivity.class.getDeclaredField("mEditController");
        field.setAccessible(true);
        return (EditController) field.get(activity);
    }

    /** Starts the editor and waits until the photo is loaded. */
    static MakeupEditActivity openLoaded(int w, int h) throws Exception {
        MakeupEditActivity activity = open(w, h);
        EditController controller = controller(activity);
        for (int i = 0; i < 200 && (controller.getNativeBitmap() == null || !idleNow()); i++) {
            Thread.sleep(10);
            idle();
        }
        settle();
        return activity;
    }

    private static boolean idleNow() {
        return shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Lets background work finish and the screens move on: sleeps, what is due, two frames. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            idle();
        }
        frame();
        idle();
        frame();
    }

    /** Runs what is due on the main looper now, without moving its clock. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One frame: the clock moves 1 ms, the views lay out and draw, animators step. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        idle();
    }

    /**
     * The bottom bar slides out (a 200 ms view animation) before a tool's screen is added; this
     * ends the slide at once, which runs its end listener as Android does when an animation is
     * cut short.
     */
    static void endBarSlide(MakeupEditActivity activity) {
        frame();
        View bar = activity.findViewById(R.id.rl_bottom_bar);
        if (bar != null && bar.getAnimation() != null) {
            bar.clearAnimation();
        }
        idle();
    }

    /**
     * The user's pause before the next tap: elapsedRealtime (which the tap guards read) moves on
     * 1.1 s while the looper clock stands still, so no delayed task comes due.
     */
    static void pause() {
        ShadowSystemClock.simulateDeepSleep(Duration.ofMillis(1100));
    }

    static View findShown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps btn_tools in the bottom bar and then the tool's button in the tools menu. */
    static void openTool(MakeupEditActivity activity, int toolButtonId) {
        pause();
        click(activity, R.id.btn_tools);
        endBarSlide(activity);
        pause();
        click(activity, toolButtonId);
        endBarSlide(activity);
        frame();
    }

    /** The tool screen of the given class in the editor's container, or null. */
    static <T> T find(MakeupEditActivity activity, Class<T> cls) {
        for (Object f : activity.getContainer().getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    static void click(MakeupEditActivity activity, int id) {
        View view = activity.findViewById(id);
        if (view != null && !view.isShown()) {
            // Several screens hold the same id (btn_ok, btn_cancel...): take the one on show.
            view = findShown(activity.getWindow().getDecorView(), id);
        }
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        idle();
        frame();
    }
}
