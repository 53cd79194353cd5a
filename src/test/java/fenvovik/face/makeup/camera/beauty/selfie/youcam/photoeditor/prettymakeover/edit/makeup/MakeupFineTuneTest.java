/*
 * Picks "Coral", opens the fine-tune panel in the tab's overlay and closes the first-opening help
 * tip through its OK button. It waits for the point view to lay out, keeps a copy of face 0's
 * points from the kernel, and drags the mouth point 20 view pixels down with synthetic touches.
 * The kernel's points must then differ, with the mouth lower. The panel's done button must return
 * to the tab, and the tab's OK must apply the look with an undo step.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.core.ar.ArKernel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.widget.HelpTip;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.widget.MakeupPointImageView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import server.AppServer;

/** The makeup tab's fine tune: the panel opens on the rendered frame with its help tip, a dragged point reaches the kernel, OK goes back to the tab. */
@RunWith(RobolectricTestRunner.class)
// Real pixels: the face detector stand-in finds the photo's face only in drawn pixels.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeupFineTuneTest {

    @After
    public void tearDown() {
        EditorRun.close();
    }

    /**
     * Each call builds a single-pointer event with down time and event time both set to now and
     * meta state 0. It dispatches the event straight to the view, then recycles it because
     * `obtain` takes events from a shared pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggedPointReachesTheKernelAndOkReturnsToTheTab() throws Exception {
        AppServer server = AppServer.start().useAsAppHost();
        try {
            MakeupEditActivity editor = EditorRun.open();
            EditController controller = EditorRun.controller(editor);
            MakeUpFragment tab = MakeupTabTest.pick(editor, "Coral");
            View root = tab.getView();
            View fineTune = root.findViewById(R.id.fineTuneBtn);
            // The fine-tune button is expected to be visible once a look has been applied.
            assertEquals(View.VISIBLE, fineTune.getVisibility());

            EditorRun.click(fineTune);
            ViewGroup overlay = root.findViewById(R.id.dynamic_layout);
            EditorRun.waitFor("fine tune panel", () -> overlay.getVisibility() == View.VISIBLE
                    && overlay.getChildCount() > 0 && overlay.getChildAt(0) instanceof MakeUpFineTuneLayout);
            // First opening: the help tip comes up over the panel.
            Dialog help = ShadowDialog.getLatestDialog();
            assertNotNull("help tip shown", help);
            assertTrue(help.isShowing());
            assertTrue(help.findViewById(android.R.id.content) instanceof ViewGroup
                    && ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0) instanceof HelpTip);
            // the user reads it and taps it away before dragging the points under it
            EditorRun.click(EditorRun.withText(help.getWindow().getDecorView(), editor.getString(android.R.string.ok)));
            assertFalse(help.isShowing());

            MakeUpFineTuneLayout panel = (MakeUpFineTuneLayout) overlay.getChildAt(0);
            MakeupPointImageView points = panel.findViewById(R.id.makeup_point_view);
            // Mapping the mouth point to the screen needs the drawable, a non-zero width and the
            // point positions, so the test waits for all three.
            EditorRun.waitFor("preview and points laid out", () -> points.getDrawable() != null && points.getWidth() > 0
                    && !points.getWeitiaoPosition().isEmpty());
            java.lang.reflect.Field kernelField = MakeUpFragment.class.getDeclaredField("arKernelComponent");
            kernelField.setAccessible(true);
            ArKernel kernel = (ArKernel) kernelField.get(tab);
            // Face 0's points are copied into a separate array before the drag, for comparison
            // with what the kernel holds afterwards.
            PointF[] before = kernel.getDataProvider().getFaceData().getFaceFeautures().get(0).facePoints.clone();

            // Drag the mouth point 20 screen pixels down.
            PointF mouth = points.getWeitiaoPosition().get(FineTunePointKeys.MOUTH);
            // The point is in drawable coordinates. A copy of the image matrix plus the padding
            // offset maps it to view coordinates. For example, a scale of 0.5 and a left padding
            // of 10 take x = 200 to 0.5 × 200 + 10 = 110.
            Matrix toView = new Matrix(points.getImageMatrix());
            toView.postTranslate(points.getPaddingLeft(), points.getPaddingTop());
            float[] at = {mouth.x, mouth.y};
            toView.mapPoints(at);
            // One down, two moves at +10 and +20, and an up at +20 give the view a step in between
            // rather than a single jump.
            touch(points, MotionEvent.ACTION_DOWN, at[0], at[1]);
            touch(points, MotionEvent.ACTION_MOVE, at[0], at[1] + 10);
            touch(points, MotionEvent.ACTION_MOVE, at[0], at[1] + 20);
            touch(points, MotionEvent.ACTION_UP, at[0], at[1] + 20);
            EditorRun.settle();

            PointF[] after = kernel.getDataProvider().getFaceData().getFaceFeautures().get(0).facePoints;
            assertFalse("the kernel is given the moved point", Arrays.equals(before, after));
            // The mouth's position in `KEYS` is used as its index into the kernel's point array,
            // so both must be in the same order.
            PointF moved = after[Arrays.asList(FineTunePointKeys.KEYS).indexOf(FineTunePointKeys.MOUTH)];
            // Screen y grows downward, so a larger y means the mouth moved down.
            assertTrue("mouth moved down", moved.y > mouth.y);

            // Done must hide the overlay and leave the makeup tab open.
            EditorRun.click(panel.findViewById(R.id.btn_item_edit_done));
            assertEquals("back to the tab", View.GONE, overlay.getVisibility());
            assertNotNull(EditorRun.find(editor, MakeUpFragment.class));

            // Leaving the tab with OK, followed by settle, frame and settle, must apply the look
            // and leave an undo step.
            EditorRun.click(root.findViewById(R.id.btn_ok));
            EditorRun.settle();
            EditorRun.frame();
            EditorRun.settle();
            assertNull(EditorRun.find(editor, MakeUpFragment.class));
            assertTrue("applied", controller.canUndo());
            assertTrue(EditorRun.clockUsed() < 100);
        } finally {
            server.stop();
        }
    }
}
