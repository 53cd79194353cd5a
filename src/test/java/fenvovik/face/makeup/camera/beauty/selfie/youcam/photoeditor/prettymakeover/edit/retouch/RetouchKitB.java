package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.View;
import android.widget.ImageView;

import com.meitu.core.types.NativeBitmap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;

import java.lang.reflect.Field;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.EditorRun;

/** Opens a retouch tool the user's way, works it, and checks Cancel and OK against the editor. */
final class RetouchKitB {
    private RetouchKitB() {
    }

    interface Step {
        void run(MakeupEditActivity activity) throws Exception;
    }

    /**
     * On a fresh editor: open + work + Cancel leaves the image and undo stack; open + work + OK
     * makes the result the image and a step to undo. work makes the user's setting and waits
     * until the tool shows its result.
     */
    static void cancelThenOk(Step open, Step work) throws Exception {
        cancelThenOk(open, work, true);
    }

    /** As above; pixelsChange false where a stand-in hands the picture through. */
    static void cancelThenOk(Step open, Step work, boolean pixelsChange) throws Exception {
        MakeupEditActivity activity = RetouchEditor.open(400, 300);
        await(() -> EditorRun.controller(activity).getNativeBitmap() != null);
        EditController controller = EditorRun.controller(activity);
        NativeBitmap before = controller.getNativeBitmap();

        open.run(activity);
        work.run(activity);
        RetouchEditor.click(activity, R.id.btn_cancel);
        await(() -> activity.findViewById(R.id.btn_ok) == null);
        assertSame(before, controller.getNativeBitmap());
        assertFalse(controller.canUndo());
        assertTrue("surface back to the photo", same(before.getImage(), surface(activity)));

        open.run(activity);
        work.run(activity);
        RetouchEditor.click(activity, R.id.btn_ok);
        await(() -> activity.findViewById(R.id.btn_ok) == null);
        assertNotSame(before, controller.getNativeBitmap());
        assertTrue("image changed", !pixelsChange || !same(before.getImage(), controller.getNativeBitmap().getImage()));
        assertTrue(controller.canUndo());
        assertTrue(SystemClock.uptimeMillis() < 200); // the looper clock stayed short of the 100 ms check
    }

    /**
     * Waits (real time, up to 20 s) for work off the main thread to show its result. While a
     * frame is due (a view traversal barrier holds posted results until the next frame, or an
     * animation waits for its frame) the clock moves 1 ms, never up to the 100 ms check (200).
     */
    static void await(RetouchEditor.Condition condition) throws Exception {
        for (int i = 0; i < 2000; i++) {
            RetouchEditor.idle();
            if (condition.holds()) {
                return;
            }
            if (frameDue() && SystemClock.uptimeMillis() < 190) {
                RetouchEditor.step(1);
            } else {
                Thread.sleep(10);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The main thread's Choreographer waits for a frame, or a task is due within one. */
    private static boolean frameDue() throws Exception {
        Field scheduled = Choreographer.class.getDeclaredField("mFrameScheduled");
        scheduled.setAccessible(true);
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        return (Boolean) scheduled.get(Choreographer.getInstance())
                || (next > 0 && next - SystemClock.uptimeMillis() <= 16);
    }

    /** Taps the edit menu item with that label. */
    static void tapMenu(MakeupEditActivity activity, String label) {
        Finger.tap(RetouchEditor.menuItem(activity, label));
        opened(activity);
    }

    /** Lets the tool's screen come up (frames), and checks it did. */
    static void opened(MakeupEditActivity activity) {
        RetouchEditor.frames(activity, 10);
        assertNotNull("tool opened", activity.findViewById(R.id.btn_ok));
        closeTip(activity);
    }

    /** Taps away the tip a tool shows over its screen on the first visit, when one is up. */
    static void closeTip(MakeupEditActivity activity) {
        View gotIt = EditorRun.gotIt();
        if (gotIt != null) {
            RetouchEditor.tap(activity, gotIt);
        }
    }

    /** The open tool's screen. */
    static View tool(MakeupEditActivity activity) {
        return RetouchEditor.openTool(activity).getView();
    }

    /** A finger drag across the view from (x0, y0) to (x1, y1), in fractions of its size. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        float w = view.getWidth();
        float h = view.getHeight();
        RetouchEditor.swipe(view, x0 * w, y0 * h, (x0 + x1) / 2 * w, (y0 + y1) / 2 * h, x1 * w, y1 * h);
    }

    /** What the edit surface shows. */
    static Bitmap surface(MakeupEditActivity activity) {
        return shown((ImageView) activity.findViewById(R.id.edit_surface_view));
    }

    static Bitmap shown(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** Same size and pixels. */
    static boolean same(Bitmap a, Bitmap b) {
        return a != null && b != null && !a.isRecycled() && !b.isRecycled() && a.sameAs(b);
    }
}
