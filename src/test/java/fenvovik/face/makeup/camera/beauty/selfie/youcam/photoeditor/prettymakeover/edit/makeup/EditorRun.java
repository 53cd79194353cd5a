package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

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
import android.widget.SeekBar;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;

import java.io.File;
import java.io.FileOutputStream;

/** Opens the editor on a photo the test makes; clicks and waits without moving the main clock. */
public final class EditorRun {
    private EditorRun() {
    }

    /** A 400 x 300 JPEG: a skin-coloured face oval on a grey ground. */
    public static File makePhoto() throws Exception {
        return makePhoto(1);
    }

    /** A 400 x 300 JPEG: faces (1 or 2) skin-coloured ovals side by side on a grey ground. */
    public static File makePhoto(int faces) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.GRAY);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(230, 180, 150));
        if (faces == 1) {
            canvas.drawOval(140, 60, 260, 240, paint);
        } else {
            canvas.drawOval(40, 60, 160, 240, paint);
            canvas.drawOval(240, 60, 360, 240, paint);
        }
        File file = new File(app.getCacheDir(), "looks_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** The editor last opened (its views' animations are ended by settle). */
    private static MakeupEditActivity current;

    /** Starts the editor with the intent the album builds and lets its photo load. */
    public static MakeupEditActivity open() throws Exception {
        return open(makePhoto());
    }

    /** Starts the editor on the given photo, as open() does. */
    public static MakeupEditActivity open(File photo) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Animations off (as a tester's device has them), frames only when the test moves the
        // clock: every millisecond past the bars' package check counts toward its 100 ms.
        android.animation.ValueAnimator.setDurationScale(0f);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(1));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, MakeupEditActivity.class)
                .putExtra(MakeupEditActivity.EXTRA_PATH, photo.getAbsolutePath());
        openedAt = android.os.SystemClock.uptimeMillis();
        MakeupEditActivity activity = Robolectric.buildActivity(MakeupEditActivity.class, intent).setup().get();
        current = activity;
        settle();
        View notNow = Finger.topWindow().findViewById(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R.id.nf_popup_next_time);
        if (notNow != null) {
            // the first visit's new-feature popup lies over the editor and its guide
            click(notNow);
        }
        View guide = activity.findViewById(fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R.id.layout_main_edit_new_guide);
        if (guide.isShown()) {
            // the first visit's guide lies over the editor until the user taps it away
            click(guide);
        }
        return activity;
    }

    /** Puts back the frame clock and animator scale that open changed (they outlive a test). */
    public static void close() {
        current = null;
        org.robolectric.shadows.ShadowChoreographer.reset();
        android.animation.ValueAnimator.setDurationScale(1f);
    }

    /** The main clock when the editor was opened (its bars' package check counts from there). */
    private static long openedAt;

    /** Main-clock milliseconds since open; must stay under the package check's 100. */
    public static long clockUsed() {
        return android.os.SystemClock.uptimeMillis() - openedAt;
    }

    /** Two frames (2 ms of clock), each followed by quiet (see quiet). */
    public static void settle() throws Exception {
        for (int i = 0; i < 2; i++) {
            frame();
            quiet();
        }
    }

    /**
     * Lets background work and what it posts run until all is quiet (bound 20 s): the editor's
     * queue (ThreadHelper) has run all it was given, the app's shared pools (ThreadPools: list
     * loads) run nothing, no API request (HttpManager) is under way, and the main looper has
     * nothing due.
     */
    private static void quiet() throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        // A pool hands a task to a thread a moment before counting it active: quiet must be seen
        // twice, a little apart.
        int calm = 0;
        while (System.currentTimeMillis() < end) {
            java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(1);
            fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.ThreadHelper
                    .runInBackground(drained::countDown);
            while ((!drained.await(5, java.util.concurrent.TimeUnit.MILLISECONDS) || poolsBusy())
                    && System.currentTimeMillis() < end) {
                idleNow();
            }
            boolean wasIdle = shadowOf(Looper.getMainLooper()).isIdle();
            idleNow();
            if (!wasIdle || poolsBusy()) {
                calm = 0;
            } else if (++calm == 2) {
                return;
            } else {
                Thread.sleep(10);
            }
        }
    }

    /** Whether a task runs or waits in ThreadPools' default or background pool, or an API request is under way. */
    private static boolean poolsBusy() throws Exception {
        for (String name : new String[] {"DEFAULT", "BACKGROUND"}) {
            java.lang.reflect.Field field = com.lanvaria.library.common.util.ThreadPools.class.getDeclaredField(name);
            field.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) field.get(null);
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                return true;
            }
        }
        okhttp3.Dispatcher requests = com.lanvaria.library.http.HttpManager.getInstance().getClient().dispatcher();
        return requests.runningCallsCount() + requests.queuedCallsCount() > 0;
    }

    /** Runs what is due on the main looper now (no clock) and ends the views' animations. */
    private static void idleNow() {
        shadowOf(Looper.getMainLooper()).idle();
        if (current != null) {
            endViewAnimations(current.getWindow().getDecorView());
            endFragmentAnimations(current.getContainer().getChildFragmentManager());
        }
    }

    /**
     * Waits (20 s at most) for what, which other threads (downloads) bring about: settles, with
     * a frame now and then while the clock budget lasts (under 80 ms since open).
     */
    public static void waitFor(String what, java.util.function.BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited 20 s for " + what);
            }
            if (i % 10 == 0 && clockUsed() < 80) {
                frame();
            }
            quiet();
            Thread.sleep(10);
        }
    }

    /**
     * View animations (the editor's bars slide out for 200 ms before a tool shows) don't follow
     * the animator scale: they are run to their end here, as if their frames had passed.
     */
    public static void endViewAnimations(View view) {
        android.view.animation.Animation animation = view.getAnimation();
        if (animation != null && !animation.hasEnded()) {
            long now = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
            android.view.animation.Transformation out = new android.view.animation.Transformation();
            animation.getTransformation(now, out);
            animation.getTransformation(now + animation.computeDurationHint() + 1, out);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                endViewAnimations(group.getChildAt(i));
            }
        }
    }

    /** The same for the views of the editor's components (not all hang in the window). */
    private static void endFragmentAnimations(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f.getView() != null) {
                endViewAnimations(f.getView());
            }
            endFragmentAnimations(f.getChildFragmentManager());
        }
    }

    /** Lets the clock run one frame (1 ms). */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1));
    }

    /** A finger drags the strength slider to the value and lets go. */
    public static void slide(SeekBar strength, int value) throws Exception {
        SeekBar.OnSeekBarChangeListener drag = shadowOf(strength).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(strength);
        strength.setProgress(value);
        drag.onProgressChanged(strength, value, true);
        drag.onStopTrackingTouch(strength);
        settle();
    }

    /**
     * A user's taps are seconds apart; the clock here may not pass 100 ms, so the tap debounce
     * forgets the last tap first.
     */
    public static void click(View view) throws Exception {
        java.lang.reflect.Field last = com.lanvaria.library.common.util.FastClickUtil.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        if (view.getRootView().getWidth() == 0) {
            frame(); // a window just put up (a dialog) is laid out on its first frame
        }
        Finger.tap(view);
        settle();
    }

    /**
     * The "Got it" of a tip on top of the screen (as a tool's first visit shows), or null. The no-face
     * dialog's Got it (btn_no_face_got_it), which closes the tool, is not a tip's.
     */
    public static View gotIt() {
        View top = Finger.topWindow();
        View gotIt = top == null ? null : withText(top, top.getContext().getString(
                fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R.string.edit_guide_got_it));
        return gotIt != null && gotIt.getId() == View.NO_ID ? gotIt : null;
    }

    /** The editor's controller (its image and undo history). */
    public static EditController controller(MakeupEditActivity activity) throws Exception {
        java.lang.reflect.Field field = MakeupEditActivity.class.getDeclaredField("mEditController");
        field.setAccessible(true);
        return (EditController) field.get(activity);
    }

    /** The shown fragment of the given class, searched through the editor's containers. */
    public static <T extends Fragment> T find(MakeupEditActivity activity, Class<T> type) {
        return find(activity.getContainer().getChildFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The first view under root whose text is the given one. */
    public static View withText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (direct child of list) that holds view. */
    public static View rowOf(View list, View view) {
        View row = view;
        while (row != null && row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }
}
