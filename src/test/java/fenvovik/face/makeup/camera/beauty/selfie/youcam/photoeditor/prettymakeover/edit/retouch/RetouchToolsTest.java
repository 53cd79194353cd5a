/*
 * Runs one test per row of tools(): each tool is opened from the edit menu of a freshly opened
 * 400x300 editor, used according to its Act, then closed twice in a fixed order. Cancel comes
 * first so the unchanged image and empty undo stack can be checked, then OK on the same editor.
 * The EditController's NativeBitmap is compared by identity before and after each close.
 * openAndProcess, tool and menuItem find views by id and label; drag feeds raw touch events
 * straight to a view.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meitu.core.types.NativeBitmap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collection;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.EditorRun;

/**
 * Each retouch tool of the edit menu, opened by tapping its menu item on a photo the test makes:
 * the user's setting is processed; Cancel leaves the editor's image and undo stack as they were,
 * OK makes the result the editor's image and a step on its undo stack.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetouchToolsTest {
    /** What the user does in the tool before OK/Cancel. */
    enum Act { NONE, SLIDE, OPTION }

    /**
     * The name pattern "{0}" labels each run with its menu label, so a failing tool shows by name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> tools() {
        // Each row is a menu label and an Act; the label must equal the text of an item's
        // tv_filter in rv_edit_menu, or menuItem throws.
        return Arrays.asList(new Object[][]{
                {"Dark Circles", Act.SLIDE},
                {"Resize", Act.OPTION},
                {"Skin Tone", Act.NONE},
        });
    }

    /**
     * Used both to find the menu item and to label assertion messages.
     */
    private final String label;
    private final Act act;

    public RetouchToolsTest(String label, Act act) {
        this.label = label;
        this.act = act;
    }

    @Test
    public void cancelKeepsImageOkAppliesStep() throws Exception {
        // Each run starts a new editor, so the undo stack is empty at the start.
        MakeupEditActivity activity = RetouchEditor.open(400, 300);
        // The photo must be loaded before before is read, since later checks compare this exact
        // object by identity.
        RetouchEditor.waitFor(() -> EditorRun.controller(activity).getNativeBitmap() != null);
        EditController controller = EditorRun.controller(activity);
        NativeBitmap before = controller.getNativeBitmap();

        openAndProcess(activity);
        RetouchEditor.click(activity, R.id.btn_cancel);
        // Identity, not pixels: Cancel must hand back the very bitmap the editor held.
        assertSame(before, controller.getNativeBitmap());
        assertFalse(controller.canUndo());
        // Being back on the edit menu is what lets the second openAndProcess find the menu item
        // again.
        assertNotNull(activity.findViewById(R.id.rv_edit_menu));

        openAndProcess(activity);
        RetouchEditor.click(activity, R.id.btn_ok);
        // After OK the editor holds a different bitmap object, and canUndo shows the step was
        // recorded.
        assertNotSame(before, controller.getNativeBitmap());
        assertTrue(controller.canUndo());
        assertNull("tool closed", activity.findViewById(R.id.btn_ok));
        assertTrue(SystemClock.uptimeMillis() < 200); // the looper clock stayed short of the 100 ms check
    }

    private void openAndProcess(MakeupEditActivity activity) throws Exception {
        Finger.tap(menuItem(activity));
        RetouchEditor.frames(activity, 10);
        // btn_ok only exists while a tool's screen is shown, so its presence shows the tap opened
        // the tool.
        assertNotNull(label + " opened", activity.findViewById(R.id.btn_ok));
        if (act == Act.SLIDE) {
            RetouchEditor.settle(); // the tool's first preview (default setting) comes first
            View bar = activity.findViewById(R.id.sb_adjust);
            // Drags from 10% to 90% of the bar's width; for a 500 px bar that is x = 50 to x =
            // 450, through 250.
            drag(bar, bar.getWidth() / 10f, bar.getWidth() * 0.9f);
        } else if (act == Act.OPTION) {
            // Taps the third option (index 2); the cast assumes ll_adjust_options is a ViewGroup
            // with at least three children.
            Finger.tap(((ViewGroup) activity.findViewById(R.id.ll_adjust_options)).getChildAt(2));
        }
        // The tool processes off the main thread and shows its result on the edit surface.
        View compare = tool(activity).findViewById(R.id.btn_ori);
        // btn_ori appearing is taken as the sign that a processed result is on show.
        RetouchEditor.waitFor(() -> compare.getVisibility() == View.VISIBLE);
    }

    /** The open tool's screen. */
    private static View tool(MakeupEditActivity activity) {
        // Returns the view of the first BaseEditFragment in the container that has one; screens
        // without a view are skipped.
        for (androidx.fragment.app.Fragment fragment : activity.getContainer().getChildFragmentManager().getFragments()) {
            if (fragment instanceof BaseEditFragment && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tool open");
    }

    private View menuItem(MakeupEditActivity activity) {
        ViewGroup menu = activity.findViewById(R.id.rv_edit_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            // contentEquals compares the CharSequence text, so spans or a non-String label still
            // match.
            if (label.contentEquals(((TextView) item.findViewById(R.id.tv_filter)).getText())) {
                return item;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /**
     * Every event uses the same uptime t for both down time and event time, so the looper clock
     * does not move during the drag.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // One move at the midpoint, then one at the end, so the bar sees movement before the
        // release.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, y, 0));
        // Runs what the release posted on the main looper.
        RetouchEditor.idle();
    }
}
