package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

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
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(1));
    }

    /**
     * As quickFrames, and frames come only when a test asks for them ({@link #frames}): with
     * running animations, an idle would otherwise draw frame after frame to their end, moving the
     * clock past the kill switch.
     */
    static void framesOnRequest() {
        quickFrames();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    }

    /** Draws n frames, 1 ms each. */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1));
        }
    }

    /** Runs what is due on the main looper now, without moving its clock (the 100 ms rule). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work finish, running the main looper's due tasks meanwhile. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            idle();
        }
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

    /**
     * The user watches the running view animations (the editor's bar slides, 200 ms) to their end.
     * The clock can't move that far past the kill switch, so each one is set to have started a
     * duration ago, and the next frames (1 ms each) end it through its own listener.
     */
    static void animationsPlay(Activity activity) {
        for (int frame = 0; frame < 3; frame++) {
            endAnimations(activity.getWindow().getDecorView());
            frames(1);
        }
    }

    private static void endAnimations(View view) {
        android.view.animation.Animation animation = view.getAnimation();
        if (animation != null && !animation.hasEnded()) {
            long now = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
            animation.setStartTime(now - animation.getStartOffset() - animation.computeDurationHint() - 1);
            view.invalidate();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                endAnimations(group.getChildAt(i));
            }
        }
    }

    /** Saves what the screen shows as a PNG (with GraphicsMode NATIVE). */
    static void shot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        idle();
    }
}
