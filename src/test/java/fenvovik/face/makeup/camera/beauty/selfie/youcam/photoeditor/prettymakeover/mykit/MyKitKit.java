package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.mykit;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.ThreadPools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;

/** Test helper: the kit as at a fresh start, the editor on a photo, and letting work settle. */
final class MyKitKit {
    private MyKitKit() {
    }

    /** What MykitInitTask does at the start of a process: load the kit saved in files/Mykit. */
    static void freshStart() {
        MyKitManager.getInstance().loadModels();
    }

    /**
     * Starts the editor with the intent the album builds (EXTRA_PATH) on a photo the test makes. The editor's
     * bars end the process 100 ms of looper time after they are built, so from here frames come only when the
     * test asks (frame(): 1 ms each) and animators end on their next frame.
     */
    static MakeupEditActivity openEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap bmp = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.rgb(200, 120, 90));
        File file = new File(app.getCacheDir(), "mykit_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // A tap accepted earlier in this JVM is not this test's; the device has been up a while.
        Field lastClick = FastClickUtil.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        ShadowSystemClock.simulateDeepSleep(Duration.ofSeconds(10));
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        ValueAnimator.setDurationScale(0f);
        Intent intent = new Intent(app, MakeupEditActivity.class).putExtra("EXTRA_PATH", file.getAbsolutePath());
        MakeupEditActivity editor = Robolectric.buildActivity(MakeupEditActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            idle();
        }
        frame();
        frame(); // the first visit's popup is laid out on the frame after it is put up
        View notNow = Finger.topWindow().findViewById(R.id.nf_popup_next_time);
        if (notNow != null) {
            // the first visit's new-feature popup lies over the editor and its guide
            tap(notNow);
        }
        View guide = editor.findViewById(R.id.layout_main_edit_new_guide);
        if (guide != null && guide.isShown()) {
            // the first visit's guide lies over the editor until the user taps it away
            tap(guide);
        }
        return editor;
    }

    /** Runs what the main thread has due now. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One frame: the clock moves 1 ms, views lay out and draw. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        idle();
    }

    /** A user's tap in the editor: a pause first (tap guards read elapsedRealtime; the looper clock stands), then a frame. */
    static void tap(View view) {
        ShadowSystemClock.simulateDeepSleep(Duration.ofMillis(1100));
        Finger.tap(view);
        idle();
        frame();
    }

    /**
     * The bottom bar slides out (a view animation) before a tool's screen is added; ending the slide runs its end
     * listener, as Android does when an animation is cut short.
     */
    static void endBarSlide(MakeupEditActivity editor) {
        frame();
        View bar = editor.findViewById(R.id.rl_bottom_bar);
        if (bar != null && bar.getAnimation() != null) {
            bar.clearAnimation();
        }
        idle();
        frame();
    }

    /** Lets work settle until the condition holds: up to 5 s, with a frame (1 ms) every 100 ms. */
    static void settleUntil(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
            if (i % 5 == 0) frame();
        }
    }

    /** Waits for the app's pools to run what was queued, then runs what the main thread has due and a frame, a few times (6 ms in all). */
    static void settle() throws Exception {
        for (int i = 0; i < 6; i++) {
            ThreadPools.getBackgroundExecutor().submit(() -> { }).get(5, TimeUnit.SECONDS);
            ThreadPools.getExecutor().submit(() -> { }).get(5, TimeUnit.SECONDS);
            Thread.sleep(20);
            idle();
            frame();
        }
    }
}
