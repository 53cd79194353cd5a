/*
 * Opens the editor on a photo built with argument 2 and expects exactly two detected faces, shown
 * by the face picker over the makeup tab. It reads the picker's per-face data through its private
 * `listener` field and taps the centre of the right-hand face. Then it picks "Coral" through
 * `MakeupTabTest`'s helpers. The kernel's data provider must hold look params only for face index
 * 1, and OK must close the tab and leave an undo step.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.core.ar.ArKernel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupFaceData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.widget.MultipleFaceSelectLayout;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.AppServer;

/** The makeup tab on a photo with two faces: pick the second face, and the look goes on it only. */
@RunWith(RobolectricTestRunner.class)
// Real pixels: the face detector stand-in finds the photo's faces only in drawn pixels.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeupFacesTest {

    @After
    public void tearDown() {
        EditorRun.close();
    }

    /**
     * Reads a private field declared on the owner's runtime class itself; inherited fields are not
     * found and raise `NoSuchFieldException`.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void lookGoesOnTheSelectedFace() throws Exception {
        // The server is stopped in the finally block even if an assertion fails.
        AppServer server = AppServer.start().useAsAppHost();
        try {
            MakeupEditActivity editor = EditorRun.open(EditorRun.makePhoto(2));
            EditController controller = EditorRun.controller(editor);
            MakeUpFragment tab = MakeupTabTest.openTab(editor);
            ViewGroup overlay = tab.getView().findViewById(R.id.dynamic_layout);
            // Two faces found: the face picker comes up over the picture, with its button.
            EditorRun.waitFor("face picker", () -> overlay.getChildCount() > 0
                    && overlay.getChildAt(0) instanceof MultipleFaceSelectLayout);
            assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.ibtn_selfie_select_face).getVisibility());
            MultipleFaceSelectLayout picker = (MultipleFaceSelectLayout) overlay.getChildAt(0);
            // The face data is reached through the picker's `listener` field, cast to
            // `FaceSelectListener`, rather than through the view itself.
            SparseArray<MakeupFaceData> faces = ((MultipleFaceSelectLayout.FaceSelectListener) field(picker, "listener")).getFaceDataArray();
            assertEquals(2, faces.size());
            RectF second = faces.get(1).mFaceRect;
            // A width above zero shows that face 1's rect is laid out. A centre right of face 0's
            // centre ensures the tap below lands on the other face.
            assertTrue("second face framed on screen", second.width() > 0 && second.centerX() > faces.get(0).mFaceRect.centerX());
            Finger.tap(picker, second.centerX(), second.centerY());
            EditorRun.settle();
            // A tap on a face must hide the whole overlay.
            assertEquals("picker closed", View.GONE, overlay.getVisibility());

            // The look is picked after the face choice, so the kernel should apply it to face 1
            // alone.
            MakeupTabTest.pickLook(tab, "Coral");
            // What the makeup kernel draws per face: the look on the second face, none on the first.
            ArKernel kernel = (ArKernel) field(tab, "arKernelComponent");
            // Face 1's param map must contain key 400, while face 0's map must be empty.
            assertTrue("look on the second face", kernel.getDataProvider().getParams(1).containsKey(400));
            assertTrue("no look on the first face", kernel.getDataProvider().getParams(0).isEmpty());

            // OK is followed by settle, frame and settle before the tab's removal and the undo
            // step are checked.
            EditorRun.click(tab.getView().findViewById(R.id.btn_ok));
            EditorRun.settle();
            EditorRun.frame();
            EditorRun.settle();
            assertNull(EditorRun.find(editor, MakeUpFragment.class));
            assertTrue(controller.canUndo());
            assertTrue(EditorRun.clockUsed() < 100);
        } finally {
            server.stop();
        }
    }
}
