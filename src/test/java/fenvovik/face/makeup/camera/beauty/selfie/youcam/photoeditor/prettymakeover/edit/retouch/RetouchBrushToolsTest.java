package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.meitu.core.types.NativeBitmap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.CommonProgressDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.HighlighterFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.MatteFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.EditorRun;

/**
 * Retouch tools that show their own preview or take a brush: glitter, hair dye and its fine tune,
 * matte and highlighter; Cancel leaves the editor's image and undo stack, OK takes the result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetouchBrushToolsTest {

    @Test
    public void glitter() throws Exception {
        RetouchKitB.cancelThenOk(a -> RetouchKitB.tapMenu(a, "Glitter"), a -> {
            ImageView preview = a.findViewById(R.id.iv_glitter_preview);
            Bitmap photo = EditorRun.controller(a).getNativeBitmap().getImage();
            View bar = a.findViewById(R.id.sb_glitter);
            RetouchKitB.drag(bar, 0.1f, 0.5f, 0.9f, 0.5f);
            RetouchKitB.await(() -> !RetouchKitB.same(photo, RetouchKitB.shown(preview)));
        });
    }

    /** Picks the first colour of the strip; the hair area of the preview takes it. */
    private static void pickColour(MakeupEditActivity a) throws Exception {
        ImageView preview = a.findViewById(R.id.iv_hair_dye_preview);
        Bitmap photo = EditorRun.controller(a).getNativeBitmap().getImage();
        ViewGroup strip = a.findViewById(R.id.recyclerview);
        Finger.tap(strip.getChildAt(1));
        SeekBar strength = a.findViewById(R.id.sb_hair_dye);
        RetouchKitB.await(() -> strength.isEnabled() && !RetouchKitB.same(photo, RetouchKitB.shown(preview)));
    }

    @Test
    public void hairDye() throws Exception {
        RetouchKitB.cancelThenOk(a -> RetouchKitB.tapMenu(a, "Hair Dye"), RetouchBrushToolsTest::pickColour);
    }

    @Test
    public void hairDyeFineTune() throws Exception {
        MakeupEditActivity a = RetouchEditor.open(400, 300);
        RetouchKitB.await(() -> EditorRun.controller(a).getNativeBitmap() != null);
        EditController controller = EditorRun.controller(a);
        NativeBitmap before = controller.getNativeBitmap();
        RetouchKitB.tapMenu(a, "Hair Dye");
        pickColour(a);
        for (boolean ok : new boolean[]{false, true}) {
            RetouchEditor.click(a, R.id.btn_hair_dye_fine_tune);
            View brush = a.findViewById(R.id.remove_wrinkle_view);
            assertNotNull("fine tune opened", brush);
            Bitmap photo = before.getImage();
            // A stroke across the face dyes it.
            RetouchKitB.drag(brush, 0.3f, 0.5f, 0.7f, 0.5f);
            // the fine tune screen's undo (the editor's bottom menu, under the tool screens, has one too)
            View undo = ((View) brush.getParent()).findViewById(R.id.btn_undo);
            RetouchKitB.await(undo::isEnabled);
            RetouchEditor.click(a, ok ? R.id.btn_ok : R.id.btn_cancel);
            RetouchKitB.await(() -> a.findViewById(R.id.remove_wrinkle_view) == null);
            if (!ok) {
                assertSame(before, controller.getNativeBitmap());
                assertFalse(controller.canUndo());
            } else {
                assertNotSame(before, controller.getNativeBitmap());
                assertFalse(RetouchKitB.same(photo, controller.getNativeBitmap().getImage()));
                assertTrue(controller.canUndo());
            }
        }
        assertTrue(SystemClock.uptimeMillis() < 200);
    }

    /**
     * The edit menu lists matte and highlighter on a middle device (over 1.5 GB, four cores);
     * elsewhere the user reaches them through their My Kit entries.
     */
    private static void openMatte(MakeupEditActivity a, String label, Runnable myKitEntry) {
        if (DialogUtil.isAdvancedEffectsEnabled()) {
            RetouchKitB.tapMenu(a, label);
        } else {
            myKitEntry.run();
            RetouchKitB.opened(a);
        }
    }

    /**
     * Waits for the brush effect (the loading dialog goes), then strokes across the face; after the
     * stroke the brush-size slider is live. The GL brush stand-in hands the picture through, so
     * the pixels stay (OK applies the stroke as a step all the same).
     */
    private static void brush(MakeupEditActivity a) throws Exception {
        RetouchKitB.await(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof CommonProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
        RetouchKitB.closeTip(a);
        View surface = a.findViewById(R.id.edit_surface_view);
        RetouchKitB.drag(surface, 0.3f, 0.5f, 0.7f, 0.5f);
        View size = RetouchKitB.tool(a).findViewById(R.id.rl_vertical_seekbar);
        RetouchKitB.await(size::isEnabled);
    }

    /** 2 GB of memory, as a middle device has. */
    private static void middleDevice() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 2048L * 1024 * 1024;
        info.availMem = 1024L * 1024 * 1024;
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @Test
    public void matte() throws Exception {
        middleDevice();
        RetouchKitB.cancelThenOk(a -> openMatte(a, "Matte", () -> new MatteFunctionModel().routerTofunction()),
                RetouchBrushToolsTest::brush, false);
    }

    @Test
    public void highlighter() throws Exception {
        middleDevice();
        RetouchKitB.cancelThenOk(a -> openMatte(a, "Highlighter", () -> new HighlighterFunctionModel().routerTofunction()),
                RetouchBrushToolsTest::brush, false);
    }
}
