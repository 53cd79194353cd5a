/*
 * Opens the makeup editor through EditorRun while the server fails the makeup config path, and
 * checks that the makeup tab falls back to packaged looks. After tapping the makeup button, the
 * test waits for the strip to list Freckle. It then checks MakeUpManager's list ids and the
 * Blushed row's thumbnail and download mark. Next it taps Blushed and reads the tab's AR kernel
 * params by reflection to confirm the blusher material was unpacked under MakeupDownloadChecker's
 * directory. Confirming with OK must close the tab, leave an undo step and make 4001 the current
 * makeup; tearDown closes the editor and the finally block stops the server.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.core.ar.ArKernel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.EditorRun;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.MakeUpFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupParam;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/** The makeup tab without the server's config: the packaged looks are listed and one applies. */
@RunWith(RobolectricTestRunner.class)
// Real pixels: the face detector stand-in finds the photo's face only in drawn pixels.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeupBundledTest {

    @After
    public void tearDown() {
        EditorRun.close();
    }

    @Test
    public void bundledLooksAreListedAndApplyWhenTheServerFails() throws Exception {
        AppServer server = AppServer.start().useAsAppHost();
        try {
            // The failure is set before the editor opens, so the tab's first request for makeup
            // config fails.
            server.failPath("/filterApi/getMakeUpInfo");
            MakeupEditActivity editor = EditorRun.open();
            EditController controller = EditorRun.controller(editor);
            EditorRun.click(editor.findViewById(R.id.btn_makeup));
            EditorRun.frame();
            EditorRun.settle();
            MakeUpFragment tab = EditorRun.find(editor, MakeUpFragment.class);
            assertNotNull("makeup tab shown", tab);
            View list = tab.getView().findViewById(R.id.make_up_effect_rv);
            EditorRun.waitFor("packaged looks listed", () -> EditorRun.withText(list, "Freckle") != null);
            // The request was made and failed, so the listed looks cannot have come from the
            // server.
            assertNotNull(server.lastReceived("/filterApi/getMakeUpInfo"));

            // The fallback group config and the packaged looks: None, My Look, Blushed, Freckle.
            List<Integer> ids = new ArrayList<>();
            for (MakeupBean bean : MakeUpManager.getInstance().getMakeupList()) {
                ids.add(bean.getMakeupId());
            }
            // List equality compares element by element, so the order of the four ids is checked
            // too.
            assertEquals(List.of(-1, -100, 4001, 4002), ids);
            assertNotNull(EditorRun.withText(list, editor.getString(R.string.makeup_none)));
            assertNotNull(EditorRun.withText(list, editor.getString(R.string.makeup_customization_my_look)));
            View blushed = EditorRun.rowOf(list, EditorRun.withText(list, "Blushed"));
            // Packaged looks need no download, so the row's download mark must be GONE.
            assertEquals("no download needed", View.GONE, blushed.findViewById(R.id.iv_down).getVisibility());
            ImageView thumb = blushed.findViewById(R.id.iv_makeup_item_header);
            EditorRun.waitFor("Blushed thumbnail", () -> thumb.getDrawable() instanceof BitmapDrawable);
            int pixel = ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(0, 0);
            // The first pixel must be pinkish (red above 200, green below 150, blue above 110);
            // the failure message shows the pixel in hex.
            assertTrue("pink thumbnail " + Integer.toHexString(pixel),
                    Color.red(pixel) > 200 && Color.green(pixel) < 150 && Color.blue(pixel) > 110);

            // Tapping the look puts its blusher (unpacked from the app) on the face, with its slider.
            Bitmap before = controller.getNativeBitmap().getImage().copy(Bitmap.Config.ARGB_8888, false);
            EditorRun.click(blushed.findViewById(R.id.rl_item));
            View strength = tab.getView().findViewById(R.id.sb_scale);
            // The strength slider appears once a look is applied, so its visibility marks the end
            // of the tap's work.
            EditorRun.waitFor("Blushed applied", () -> strength.getVisibility() == View.VISIBLE);
            // arKernelComponent is private and is read by reflection, so renaming that field
            // breaks this test.
            java.lang.reflect.Field field = MakeUpFragment.class.getDeclaredField("arKernelComponent");
            field.setAccessible(true);
            // getParams(0) is keyed by makeup part; 300 is the part whose material folder holds
            // blusher.png.
            MakeupParam blusher = ((ArKernel) field.get(tab)).getDataProvider().getParams(0).get(300);
            assertNotNull("blusher drawn", blusher);
            File material = new File(MakeupDownloadChecker.getDownloadDirectory(), "4001");
            // The plist path must point into folder 4001 under the download dir, showing the
            // look's material was unpacked there from the app.
            assertEquals(new File(material, "300/makeup.plist").getPath(), blusher.getPlistPath());
            assertTrue(new File(material, "300/blusher.png").isFile());

            // OK, followed by settling queued work and a frame, closes the tab and commits the
            // look as one undo step.
            EditorRun.click(tab.getView().findViewById(R.id.btn_ok));
            EditorRun.settle();
            EditorRun.frame();
            EditorRun.settle();
            assertNull(EditorRun.find(editor, MakeUpFragment.class));
            assertTrue(controller.canUndo());
            assertEquals(4001, MakeUpManager.getInstance().getCurrentMakeup().getMakeupId());
            // EditorRun.clockUsed() must stay below 100 for the whole run.
            assertTrue(EditorRun.clockUsed() < 100);
        } finally {
            server.stop();
        }
    }
}
