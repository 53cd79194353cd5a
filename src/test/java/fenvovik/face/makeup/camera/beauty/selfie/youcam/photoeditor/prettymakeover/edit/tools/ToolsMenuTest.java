/*
 * Opens the editor's tools menu on a 400x300 photo with no faces, through ToolsEditor, and uses
 * one tool per test, then checks the result on the EditController. A test opens a tool with
 * openTool and acts on the tool's own views, sometimes with raw touch strokes. It then closes the
 * tool with finish, which waits for background work. Width, height, bitmap identity and canUndo
 * show whether the tool's result became an undo step. It also checks whether the tool closed back
 * to ToolsFragment or, for relight, closed with no step. The tests share no state; every test
 * opens its own editor.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.blur.BlurFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.BokehFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.colors.ColorsFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.enhance.EnhanceFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.eraser.EraserFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.CutFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditRelightFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MakeupVideoHelpActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.PrismFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.RotationFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.ToolsFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.VignetteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.EditorRun;

/**
 * The tools menu of the editor: each tool is opened from btn_tools on a photo the test makes, does
 * its work, and OK hands the result to the editor's image and undo stack (Cancel leaves both).
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsMenuTest {

    /** Taps OK (or Cancel) of the open tool and waits until it has closed. */
    private static void finish(MakeupEditActivity a, Class<? extends androidx.fragment.app.Fragment> tool, int button)
            throws Exception {
        // The pause moves elapsedRealtime past the tap guards, so the tap on OK or Cancel is not
        // dropped as too quick after the last one.
        ToolsEditor.pause();
        // Looks inside the tool's own view, because other screens hold views with the same ids; a
        // closed tool makes find return null and this line throws.
        View view = ToolsEditor.find(a, tool).getView().findViewById(button);
        assertNotNull(view);
        Finger.tap(view);
        ToolsEditor.idle();
        ToolsEditor.frame();
        // Waiting for background work here means the result has reached the controller before the
        // caller asserts.
        ToolsEditor.settle();
    }

    /** The tool has closed back to the tools menu and its result is the editor's new step. */
    private static void assertApplied(MakeupEditActivity a, Class<?> tool) throws Exception {
        EditController c = EditorRun.controller(a);
        // find returns null once the tool's fragment has left the container.
        assertNull(tool.getSimpleName() + " closed", ToolsEditor.find(a, tool));
        assertNotNull("back on the tools menu", ToolsEditor.find(a, ToolsFragment.class));
        // Each test starts a fresh editor, so a true canUndo here can only come from this tool's
        // OK.
        assertTrue("one step to undo", c.canUndo());
    }

    /** A finger stroke across the middle of the view. */
    private static void stroke(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        // All events share one timestamp t, so the stroke takes no looper time.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * 0.3f, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves of 8% each: for a 1000 px view, x = 380, 460, 540, 620 and 700, after the
            // down at 300.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, v.getWidth() * (0.3f + i * 0.08f), y, 0));
        }
        // Lifts at 70%, the same x as the last move.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, v.getWidth() * 0.7f, y, 0));
        ToolsEditor.idle();
    }

    @Test
    public void cutOneToOneGivesSquare() throws Exception {
        MakeupEditActivity a = ToolsEditor.openLoaded(400, 300);
        ToolsEditor.openTool(a, R.id.rl_canvas_corp);
        assertNotNull(ToolsEditor.find(a, CutFragment.class));
        ToolsEditor.pause();
        // Chooses the 1:1 frame.
        ToolsEditor.click(a, R.id.rl_canvas_1_1);
        finish(a, CutFragment.class, R.id.btn_ok);

        EditController c = EditorRun.controller(a);
        assertNull(ToolsEditor.find(a, CutFragment.class));
        // A 1:1 crop of 400x300 must leave equal sides, whichever side was cut.
        assertEquals(c.getHeight(), c.getWidth());
        assertTrue(c.canUndo());
    }

    @Test
    public void rotationCancelKeepsImageAndOkSwapsSides() throws Exception {
        MakeupEditActivity a = ToolsEditor.openLoaded(400, 300);
        EditController c = EditorRun.controller(a);
        // Kept to check by identity that Cancel leaves the very same bitmap.
        Object image = c.getNativeBitmap();

        ToolsEditor.openTool(a, R.id.rl_canvas_rotate);
        ViewGroup options = ToolsEditor.find(a, RotationFragment.class).getView().findViewById(R.id.ll_adjust_options);
        // The second option (index 1) is rotate right.
        Finger.tap(options.getChildAt(1)); // rotate right
        ToolsEditor.settle();
        finish(a, RotationFragment.class, R.id.btn_cancel);
        assertNull(ToolsEditor.find(a, RotationFragment.class));
        // The same bitmap and an empty undo stack show that Cancel discarded the rotation.
        assertSame(image, c.getNativeBitmap());
        assertFalse(c.canUndo());

        ToolsEditor.pause();
        // After Cancel the tools menu is still on show, so the rotate button is tapped directly,
        // without btn_tools.
        ToolsEditor.click(a, R.id.rl_canvas_rotate);
        ToolsEditor.endBarSlide(a);
        ToolsEditor.frame();
        options = ToolsEditor.find(a, RotationFragment.class).getView().findViewById(R.id.ll_adjust_options);
        Finger.tap(options.getChildAt(1));
        ToolsEditor.settle();
        finish(a, RotationFragment.class, R.id.btn_ok);
        // One quarter turn of 400x300 swaps the sides to 300 wide and 400 high.
        assertEquals(300, c.getWidth());
        assertEquals(400, c.getHeight());
        assertTrue(c.canUndo());
    }

    @Test
    public void vignetteApplied() throws Exception {
        MakeupEditActivity a = ToolsEditor.openLoaded(400, 300);
        ToolsEditor.openTool(a, R.id.rl_canvas_vign);
        ToolsEditor.settle();
        // Checked before OK, so a failure here separates a missing effect from a failed apply.
        assertTrue("the shade is worked out on opening", ToolsEditor.find(a, VignetteFragment.class).hasEffect());
        finish(a, VignetteFragment.class, R.id.btn_ok);
        assertApplied(a, VignetteFragment.class);
    }

    @Test
    public void blurBrushedAndApplied() throws Exception {
        MakeupEditActivity a = ToolsEditor.openLoaded(400, 300);
        ToolsEditor.openTool(a, R.id.rl_canvas_blur);
        ToolsEditor.settle();
        // The blur is brushed onto the edit surface itself, not the tool's panel.
        stroke(a.findViewById(R.id.edit_surface_view));
        ToolsEditor.settle();
        finish(a, BlurFragment.class, R.id.btn_ok);
        assertApplied(a, BlurFragment.class);
    }

    @Test
    public void bokehApplied() throws Exception {
        MakeupEditActivity a = ToolsEditor.openLoaded(400, 300);
        ToolsEditor.openTool(a, R.id.rl_canvas_bokeh);
        ToolsEditor.settle();
        finish(a, BokehFragment.class, R.id.btn_ok);
        assertApplied(a, BokehFragment.class);
    }

    @Test
    public void colorsApplied() throws Exception {
        MakeupEditActivity a = ToolsEditor.openLoaded(400, 300);
        ToolsEditor.openTool(a, R.id.rl_tools_color);
        ToolsEditor.settle();
        // The tool's list of colour groups.
        ViewGroup swatches = ToolsEditor.find(a, ColorsFragment.class).getView().findViewById(R.id.recyclerview);
        // A frame first lets the list lay out the children tapped next.
        ToolsEditor.frame();
        Finger.tap(swatches.getChildAt(1)); // the second colour group: opens on its first colour
        ToolsEditor.settle();
        // settle ends by running frames, which can start new work; the second settle waits for
        // that too.
        ToolsEditor.settle();
        finish(a, ColorsFragment.class, R.id.btn_ok);
        assertApplied(a, ColorsFragment.class);
    }

    @Test
    public void relightOnAPhotoWithoutAFaceSaysSoAndCloses() throws Exception {
        // openLoaded with no face count draws the disc photo, so relight finds no face.
        MakeupEditActivity a = ToolsEditor.openLoaded(400, 300);
        ToolsEditor.openTool(a, R.id.rl_canvas_relight);
        // The dialog lives in its own window, so it is looked up in the top window, not in the
        // activity.
        View gotIt = Finger.topWindow().findViewById(R.id.btn_no_face_got_it);
        assertNotNull("no face dialog", gotIt);
        ToolsEditor.pause();
        Finger.tap(gotIt);
        ToolsEditor.frame();
        ToolsEditor.settle();
        assertNull("relight closed", ToolsEditor.find(a, EditRelightFragment.class));
        // Closing through the dialog must record no step.
        assertFalse(EditorRun.controller(a).canUndo());
    }

    @Test
    public void eraserStrokeApplied() throws Exception {
        MakeupEditActivity a = ToolsEditor.openLoaded(400, 300);
        ToolsEditor.openTool(a, R.id.rl_canvas_eraser);
        ToolsEditor.settle();
        // The eraser takes strokes on remove_wrinkle_view.
        stroke(a.findViewById(R.id.remove_wrinkle_view));
        ToolsEditor.settle();
        finish(a, EraserFragment.class, R.id.btn_ok);
        assertApplied(a, EraserFragment.class);
    }

    @Test
    public void enhanceContrastApplied() throws Exception {
        MakeupEditActivity a = ToolsEditor.openLoaded(400, 300);
        ToolsEditor.openTool(a, R.id.rl_canvas_enchance);
        ToolsEditor.settle();
        // A stroke across sb_scale acts as a drag of that slider.
        stroke(ToolsEditor.find(a, EnhanceFragment.class).getView().findViewById(R.id.sb_scale));
        ToolsEditor.settle();
        finish(a, EnhanceFragment.class, R.id.btn_ok);
        assertApplied(a, EnhanceFragment.class);
    }

    @Test
    public void prismApplied() throws Exception {
        MakeupEditActivity a = ToolsEditor.openLoaded(400, 300);
        ToolsEditor.openTool(a, R.id.rl_tools_prism);
        ToolsEditor.settle();
        ToolsEditor.pause();
        // A tap on iv_prism_more stands for the user's choice in this tool.
        ToolsEditor.click(a, R.id.iv_prism_more);
        ToolsEditor.settle();
        finish(a, PrismFragment.class, R.id.btn_ok);
        assertApplied(a, PrismFragment.class);
    }

    @Test
    public void enhanceHelpOpensItsVideo() throws Exception {
        MakeupEditActivity a = ToolsEditor.openLoaded(400, 300);
        ToolsEditor.openTool(a, R.id.rl_canvas_enchance);
        ToolsEditor.settle();
        Finger.tap(ToolsEditor.find(a, EnhanceFragment.class).getView().findViewById(R.id.btn_help));
        // Robolectric records the started activity's intent instead of launching it, so the test
        // only checks which activity the help button asks for.
        android.content.Intent help = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(MakeupVideoHelpActivity.class.getName(), help.getComponent().getClassName());
    }
}
