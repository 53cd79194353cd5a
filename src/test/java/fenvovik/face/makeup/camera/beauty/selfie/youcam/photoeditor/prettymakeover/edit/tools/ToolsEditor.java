package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools;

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
import android.os.Looper;
import android.view.View;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;

import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.ThreadPools;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseBitmapAdjustFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.EditorRun;

/** Opens the editor on a photo the test makes, and the tools menu in it. */
final class ToolsEditor {
    private ToolsEditor() {
    }

    /**
     * A w x h JPEG photo: left half red, right half blue, a white disc in the middle and a green
     * band along the top (so no flip leaves it as it was); with faces > 0, that many skin-coloured
     * ovals in a row across the middle instead of the disc.
     */
    static File makePhoto(int w, int h, int faces) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(w / 2f, 0, w, h, paint);
        paint.setColor(Color.GREEN);
        canvas.drawRect(0, 0, w, h / 6f, paint);
        if (faces > 0) {
            canvas.drawColor(Color.rgb(40, 60, 160));
            paint.setColor(Color.rgb(230, 170, 140));
            float r = Math.min(w / (faces * 2.5f), h / 4f);
            for (int i = 0; i < faces; i++) {
                float cx = w * (i + 0.5f) / faces;
                canvas.drawOval(cx - r, h / 2f - r * 1.2f, cx + r, h / 2f + r * 1.2f, paint);
            }
        } else {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 4f, paint);
        }
        File file = new File(app.getCacheDir(), "tools_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Starts the editor with the intent the album builds (EXTRA_PATH) and waits for the photo. */
    static MakeupEditActivity open(int w, int h, int faces) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, MakeupEditActivity.class)
                .putExtra(MakeupEditActivity.EXTRA_PATH, makePhoto(w, h, faces).getAbsolutePath());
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
        sActivity = controller.get();
        return controller.get();
    }

    /** Starts the editor and waits until the photo is loaded. */
    static MakeupEditActivity openLoaded(int w, int h) throws Exception {
        return openLoaded(w, h, 0);
    }

    /** The same, on a photo with the given number of faces. */
    static MakeupEditActivity openLoaded(int w, int h, int faces) throws Exception {
        MakeupEditActivity activity = open(w, h, faces);
        EditController controller = EditorRun.controller(activity);
        waitFor("the photo loaded", () -> controller.getNativeBitmap() != null);
        settle();
        View notNow = Finger.topWindow().findViewById(R.id.nf_popup_next_time);
        if (notNow != null) {
            // the first visit's new-feature popup lies over the editor and its guide
            pause();
            Finger.tap(notNow);
            frame();
        }
        View guide = activity.findViewById(R.id.layout_main_edit_new_guide);
        if (guide != null && guide.isShown()) {
            // the first visit's guide lies over the editor until the user taps it away
            pause();
            Finger.tap(guide);
            frame();
        }
        return activity;
    }

    private static boolean idleNow() {
        return shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Runs what is due on the main looper until the condition holds (20 s of real time at most). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + WAIT_NANOS;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }

    private static final long WAIT_NANOS = 20_000_000_000L;

    /**
     * Lets background work finish and the screens move on: runs what is due on the main looper
     * until the app's worker threads have nothing running or queued and nothing is due (twice in a
     * row), then two frames.
     */
    static void settle() throws InterruptedException {
        long end = System.nanoTime() + WAIT_NANOS;
        List<Future<?>> markers = new ArrayList<>();
        int calm = 0;
        while (calm < 2) {
            idle();
            boolean quiet = poolsQuiet();
            for (Future<?> marker : markers) {
                quiet &= marker.isDone();
            }
            markers = queueMarkers();
            calm = quiet && idleNow() ? calm + 1 : 0;
            if (System.nanoTime() > end) {
                throw new AssertionError("background work still running after 20 s");
            }
            Thread.sleep(5);
        }
        frame();
        idle();
        frame();
    }

    /** The shared pools have no job running or waiting. */
    private static boolean poolsQuiet() {
        for (ExecutorService pool : new ExecutorService[]{ThreadPools.getExecutor(), ThreadPools.getBackgroundExecutor()}) {
            ThreadPoolExecutor executor = (ThreadPoolExecutor) pool;
            if (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A no-op queued behind the work of each single-thread executor (the secondary pool,
     * ThreadHelper's background thread, an open adjust tool's own thread): done once that work is.
     */
    private static List<Future<?>> queueMarkers() {
        List<Future<?>> markers = new ArrayList<>();
        List<ExecutorService> executors = new ArrayList<>();
        executors.add(ThreadPools.getSecondaryExecutor());
        executors.add((ExecutorService) readField(ThreadHelper.class, null, "backgroundExecutor"));
        Activity activity = sActivity;
        if (activity instanceof MakeupEditActivity && ((MakeupEditActivity) activity).getContainer() != null) {
            for (Object f : ((MakeupEditActivity) activity).getContainer().getChildFragmentManager().getFragments()) {
                if (f instanceof BaseBitmapAdjustFragment) {
                    executors.add((ExecutorService) readField(BaseBitmapAdjustFragment.class, f, "mExecutor"));
                }
            }
        }
        for (ExecutorService executor : executors) {
            if (executor != null && !executor.isShutdown()) {
                try {
                    markers.add(executor.submit(() -> { }));
                } catch (RejectedExecutionException ignored) {
                    // shut down meanwhile: nothing more will run there
                }
            }
        }
        return markers;
    }

    private static Object readField(Class<?> cls, Object target, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The editor the last open() started (for settle's look at the open tool). */
    private static Activity sActivity;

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

    /**
     * Taps btn_tools in the bottom bar and then the tool's button in the tools menu; taps away the
     * tip the tool shows on its first visit.
     */
    static void openTool(MakeupEditActivity activity, int toolButtonId) throws InterruptedException {
        pause();
        click(activity, R.id.btn_tools);
        endBarSlide(activity);
        pause();
        click(activity, toolButtonId);
        endBarSlide(activity);
        frame();
        settle();
        View gotIt = EditorRun.gotIt();
        if (gotIt != null) {
            pause();
            Finger.tap(gotIt);
            frame();
        }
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
        Finger.tap(view);
        idle();
        frame();
    }
}
