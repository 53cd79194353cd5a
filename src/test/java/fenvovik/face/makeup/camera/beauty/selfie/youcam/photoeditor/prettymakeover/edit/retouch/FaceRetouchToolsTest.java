package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meitu.core.types.NativeBitmap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.SpotRemovalPresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupFaceData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.widget.MultipleFaceSelectLayout;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.AcneFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.FirmFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.AcneFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.BeautyMagicFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.RemoveWrinkleFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.SculptFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.SmoothFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.AcneView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.BeautyMagicSkinToneView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.RemoveWrinkleView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.seekbar.TwoDirSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.EditorRun;

/**
 * The face retouch tools (beauty magic, smooth, acne, wrinkle, sculpt), each opened the way a user
 * reaches it on a photo the test makes: the user's setting shows its result on the edit surface;
 * Cancel leaves the editor's image and undo stack as they were, OK makes the result the editor's
 * image and a step on its undo stack.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceRetouchToolsTest {

    /** What the user does in the open tool; returns the view that shows the result is on screen. */
    interface Use {
        View apply(MakeupEditActivity a, BaseEditFragment tool) throws Exception;
    }

    @Test
    public void beautyMagicSliderSwitchAndSkinTone() throws Exception {
        MakeupEditActivity a = RetouchEditor.open(400, 300);
        cancelThenOk(a, () -> menu(a, "Beauty Magic"), BeautyMagicFragment.class, (x, tool) -> {
            // faces found, effects built
            Object presenter = field(tool, "mMagicBeautyPresenter");
            RetouchEditor.waitFor(x, () -> field(presenter, "renderEngine") != null);
            // then, on the first visit, its tip: the user taps it away
            RetouchEditor.frames(x, 3);
            RetouchKitB.closeTip(x);
            View root = tool.getView();
            // the first item (smooth) is selected with its slider
            View bar = root.findViewById(R.id.magic_recycler_detail_sb);
            assertEquals(View.VISIBLE, bar.getVisibility());
            RetouchEditor.swipe(bar, bar.getWidth() * 0.1f, bar.getHeight() / 2f, bar.getWidth() * 0.5f,
                    bar.getHeight() / 2f, bar.getWidth() * 0.8f, bar.getHeight() / 2f);
            int progress = ((TwoDirSeekBar) bar).getProgress();
            assertTrue(progress > 50);
            // the value shown is the slider's, in percent
            int shown = Integer.parseInt(((TextView) root.findViewById(R.id.magic_detail_value_tv)).getText().toString());
            assertTrue(shown + " for " + progress, Math.abs(shown - progress) <= 1);
            // a switch item (acne) and the skin tone item
            RecyclerView list = root.findViewById(R.id.magic_recycler_view);
            // a tap on the title closes the reset tip's bubble that the slider brought up over the list
            RetouchEditor.frames(x, 2);
            Finger.tap(root.findViewById(R.id.tv_title));
            Finger.tap(list.getChildAt(5));
            RetouchEditor.frames(x, 3);
            View sw = root.findViewById(R.id.magic_recycler_detail_sc);
            assertEquals(View.VISIBLE, sw.getVisibility());
            Finger.tap(sw);
            RetouchEditor.frames(x, 3);
            assertTrue(((android.widget.CompoundButton) sw).isChecked());
            // the skin tone item (13th): its tone row instead of slider and switch
            list.scrollToPosition(12);
            RetouchEditor.frames(x, 2);
            Finger.tap(root.findViewById(R.id.tv_title));
            Finger.tap(list.findViewHolderForAdapterPosition(12).itemView);
            RetouchEditor.frames(x, 3);
            BeautyMagicSkinToneView tones = root.findViewById(R.id.magic_recycler_detail_skin_tone);
            assertEquals(View.VISIBLE, tones.getVisibility());
            assertEquals(View.GONE, sw.getVisibility());
            Finger.tap(tones, tones.getWidth() * 0.7f, tones.getHeight() / 2f);
            assertTrue(tones.getSelectedIndex() > 0);
            return root.findViewById(R.id.btn_ori);
        });
    }

    @Test
    public void smoothBrushSevereAndPenSize() throws Exception {
        MakeupEditActivity a = RetouchEditor.open(400, 300);
        cancelThenOk(a, () -> menu(a, "Smooth"), SmoothFragment.class, (x, tool) -> {
            View root = tool.getView();
            RetouchEditor.tap(x, root.findViewById(R.id.btn_pen_size));
            SeekBar pen = penBar(root);
            assertEquals(View.VISIBLE, pen.getVisibility());
            RetouchEditor.swipe(pen, pen.getWidth() * 0.5f, pen.getHeight() / 2f, pen.getWidth() * 0.9f, pen.getHeight() / 2f);
            View severe = root.findViewById(R.id.rl_btn_smooth_severe);
            Finger.tap(severe);
            View surface = x.findViewById(R.id.edit_surface_view);
            float cx = surface.getWidth() / 2f;
            float cy = surface.getHeight() / 2f;
            RetouchEditor.swipe(surface, cx - 40, cy, cx, cy + 10, cx + 40, cy);
            assertEquals(x.getResources().getColor(R.color.color_ff813c),
                    ((TextView) root.findViewById(R.id.tv_smooth_severe)).getCurrentTextColor());
            return root.findViewById(R.id.btn_ori);
        });
    }

    @Test
    public void acneTapAndAutoFromMyKit() throws Exception {
        kit(new AcneFunctionModel());
        MakeupEditActivity a = RetouchEditor.open(400, 300);
        cancelThenOk(a, () -> myKit(a, "Acne"), AcneFragment.class, (x, tool) -> {
            View root = tool.getView();
            AcneView acne = root.findViewById(R.id.acne_show_view);
            // the photo's cheek spots (RetouchEditor.makePhoto), where the view shows them
            float[] spots = {155, 180, 245, 180};
            int[] before = {luma(acne.getImage().getPixel(155, 180)), luma(acne.getImage().getPixel(245, 180))};
            acne.getDrawMatrix().mapPoints(spots);
            Finger.tap(acne, spots[0], spots[1]);
            RetouchEditor.waitFor(x, () -> root.findViewById(R.id.btn_ori).getVisibility() == View.VISIBLE);
            int tapped = luma(acne.getImage().getPixel(155, 180));
            assertTrue("the tapped spot is gone: " + before[0] + " -> " + tapped, tapped > before[0] + 30);
            assertEquals(before[1], luma(acne.getImage().getPixel(245, 180)));
            RetouchEditor.tap(x, root.findViewById(R.id.rl_auto_acne));
            SpotRemovalPresenter presenter = (SpotRemovalPresenter) field(tool, "mTool");
            // done when the auto step is on the stack and the view shows its image
            RetouchEditor.waitFor(x, () -> presenter.hasStaModeTwo() && !(Boolean) field(tool, "mIsProcessing")
                    && acne.getImage() == field(presenter, "currentBitmap"));
            int after = luma(acne.getImage().getPixel(245, 180));
            assertTrue("auto removed the other spot: " + before[1] + " -> " + after, after > before[1] + 30);
            return root.findViewById(R.id.btn_ori);
        });
    }

    @Test
    public void wrinkleBrushAndPenSizeFromMyKit() throws Exception {
        kit(new FirmFunctionModel());
        MakeupEditActivity a = RetouchEditor.open(400, 300);
        cancelThenOk(a, () -> myKit(a, "Wrinkle"), RemoveWrinkleFragment.class, (x, tool) -> {
            View root = tool.getView();
            RetouchEditor.tap(x, root.findViewById(R.id.btn_pen_size));
            SeekBar pen = penBar(root);
            assertEquals(View.VISIBLE, pen.getVisibility());
            RetouchEditor.swipe(pen, pen.getWidth() * 0.5f, pen.getHeight() / 2f, pen.getWidth() * 0.9f, pen.getHeight() / 2f);
            // a stroke over the left cheek spot of the photo (RetouchEditor.makePhoto)
            RemoveWrinkleView view = root.findViewById(R.id.remove_wrinkle_view);
            int before = luma(view.getImage().getPixel(155, 180));
            float[] stroke = {135, 180, 150, 180, 165, 180, 175, 180};
            view.getDrawMatrix().mapPoints(stroke);
            RetouchEditor.swipe(view, stroke);
            RetouchEditor.waitFor(x, () -> root.findViewById(R.id.btn_ori).getVisibility() == View.VISIBLE);
            int after = luma(view.getImage().getPixel(155, 180));
            assertTrue("the spot under the stroke is softened: " + before + " -> " + after, after > before + 10);
            return root.findViewById(R.id.btn_ori);
        });
    }

    @Test
    public void sculptEachPartOfEachFace() throws Exception {
        MakeupEditActivity a = RetouchEditor.open(RetouchEditor.makePhoto(600, 300, 2));
        cancelThenOk(a, () -> menu(a, "Sculpt"), SculptFragment.class, (x, tool) -> {
            View root = tool.getView();
            // two faces: the user picks the face to work on
            ViewGroup faces = root.findViewById(R.id.show_multiple_face_layout);
            RetouchEditor.waitFor(x, () -> faces.getChildCount() == 1);
            assertEquals(View.VISIBLE, root.findViewById(R.id.iv_mutl_face).getVisibility());
            // the first visit's tip comes up with the faces found, over the picker: the user taps it away
            RetouchKitB.closeTip(x);
            // the picker covers the picture; a finger beside the faces leaves it up
            RetouchEditor.frames(x, 2);
            View select = faces.getChildAt(0);
            View surface = x.findViewById(R.id.edit_surface_view);
            int[] picker = new int[2];
            int[] picture = new int[2];
            select.getLocationOnScreen(picker);
            surface.getLocationOnScreen(picture);
            assertTrue("the picker covers the picture", Arrays.equals(picker, picture)
                    && select.getWidth() >= surface.getWidth() && select.getHeight() >= surface.getHeight());
            android.util.SparseArray<MakeupFaceData> frames = ((MultipleFaceSelectLayout.FaceSelectListener) field(select, "listener"))
                    .getFaceDataArray();
            android.graphics.RectF second = frames.get(1).mFaceRect;
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(select.getWidth(), select.getHeight(),
                    android.graphics.Bitmap.Config.ARGB_8888);
            select.draw(new android.graphics.Canvas(drawn));
            assertEquals("a frame round the second face", android.graphics.Color.WHITE,
                    drawn.getPixel((int) second.centerX(), (int) second.top));
            Finger.tap(select, (frames.get(0).mFaceRect.right + second.left) / 2, second.centerY());
            assertEquals(1, faces.getChildCount());
            // a finger on the second face's frame, where the picker draws it
            Finger.tap(select, second.centerX(), second.centerY());
            assertEquals(0, faces.getChildCount());
            View bar = root.findViewById(R.id.sb_scale);
            for (int tab : new int[]{R.id.btn_face, R.id.btn_eye, R.id.btn_nose, R.id.btn_eyebrow, R.id.btn_lip}) {
                Finger.tap(root.findViewById(tab));
                RetouchEditor.swipe(bar, bar.getWidth() / 2f, bar.getHeight() / 2f, bar.getWidth() * 0.8f, bar.getHeight() / 2f);
            }
            assertTrue(((TwoDirSeekBar) bar).getProgress() > 0);
            // each face keeps its own values: the first face's lips are untouched
            Finger.tap(root.findViewById(R.id.iv_mutl_face));
            RetouchEditor.frames(x, 2);
            select = faces.getChildAt(0);
            android.graphics.RectF first = ((MultipleFaceSelectLayout.FaceSelectListener) field(select, "listener"))
                    .getFaceDataArray().get(0).mFaceRect;
            Finger.tap(select, first.centerX(), first.centerY());
            assertEquals(0, ((TwoDirSeekBar) bar).getProgress());
            return root.findViewById(R.id.iv_ori_compare);
        });
    }

    @Test
    public void sculptFacesButtonWithThePickerUpKeepsOnePicker() throws Exception {
        MakeupEditActivity a = RetouchEditor.open(RetouchEditor.makePhoto(600, 300, 2));
        RetouchEditor.waitFor(() -> EditorRun.controller(a).getNativeBitmap() != null);
        menu(a, "Sculpt");
        RetouchEditor.waitFor(a, () -> RetouchEditor.openTool(a) instanceof SculptFragment);
        View root = RetouchEditor.openTool(a).getView();
        ViewGroup faces = root.findViewById(R.id.show_multiple_face_layout);
        RetouchEditor.waitFor(a, () -> faces.getChildCount() == 1);
        RetouchKitB.closeTip(a);
        RetouchEditor.frames(a, 2);
        // the faces button again while the picker is up
        Finger.tap(root.findViewById(R.id.iv_mutl_face));
        RetouchEditor.frames(a, 2);
        assertEquals(1, faces.getChildCount());
        View select = faces.getChildAt(0);
        android.graphics.RectF second = ((MultipleFaceSelectLayout.FaceSelectListener) field(select, "listener"))
                .getFaceDataArray().get(1).mFaceRect;
        Finger.tap(select, second.centerX(), second.centerY());
        assertEquals("no picker left over the picture", 0, faces.getChildCount());
    }

    @Test
    public void sculptOnPhotoWithoutFaceShowsNoFaceDialog() throws Exception {
        MakeupEditActivity a = RetouchEditor.open(RetouchEditor.makePhoto(400, 300, 0));
        RetouchEditor.waitFor(() -> EditorRun.controller(a).getNativeBitmap() != null);
        menu(a, "Sculpt");
        RetouchEditor.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        Finger.tap(dialog.findViewById(R.id.btn_no_face_got_it));
        RetouchEditor.frames(a, 10);
        assertFalse(dialog.isShowing());
        assertNull("the tool closed", RetouchEditor.openTool(a));
        assertFalse(EditorRun.controller(a).canUndo());
    }

    // ---- the way through each tool ----

    interface Open {
        void run() throws Exception;
    }

    /** Opens the tool, uses it and cancels; opens it again, uses it and taps OK. */
    private static void cancelThenOk(MakeupEditActivity a, Open open, Class<?> type, Use use) throws Exception {
        RetouchEditor.waitFor(() -> EditorRun.controller(a).getNativeBitmap() != null);
        EditController controller = EditorRun.controller(a);
        NativeBitmap before = controller.getNativeBitmap();

        useTool(a, open, type, use);
        RetouchEditor.click(a, R.id.btn_cancel);
        RetouchEditor.waitFor(a, () -> RetouchEditor.openTool(a) == null);
        assertSame(before, controller.getNativeBitmap());
        assertFalse(controller.canUndo());

        useTool(a, open, type, use);
        RetouchEditor.click(a, R.id.btn_ok);
        // the result is made off the main thread, then the tool closes
        RetouchEditor.waitFor(a, () -> RetouchEditor.openTool(a) == null);
        assertNotSame(before, controller.getNativeBitmap());
        assertTrue(controller.canUndo());
        assertTrue(SystemClock.uptimeMillis() < 200); // the looper clock stayed short of the 100 ms check
    }

    private static void useTool(MakeupEditActivity a, Open open, Class<?> type, Use use) throws Exception {
        open.run();
        RetouchEditor.waitFor(a, () -> type.isInstance(RetouchEditor.openTool(a)));
        BaseEditFragment tool = RetouchEditor.openTool(a);
        RetouchEditor.frames(a, 3);
        // on the first visit the tool's tip lies over the screen until the user taps it away
        View gotIt = EditorRun.gotIt();
        if (gotIt != null) {
            RetouchEditor.tap(a, gotIt);
        }
        View shown = use.apply(a, tool);
        // the tool works off the main thread and shows its result on the edit surface
        RetouchEditor.waitFor(a, () -> shown.getVisibility() == View.VISIBLE);
    }

    private static void menu(MakeupEditActivity a, String label) {
        Finger.tap(RetouchEditor.menuItem(a, label));
        RetouchEditor.frames(a, 3);
    }

    /**
     * The kit as the user left it in My Kit's function store: saved, so the load at the app's start
     * (which may run after this) finds it too.
     */
    private static void kit(BaseFunctionModel model) throws Exception {
        MyKitManager kit = MyKitManager.getInstance();
        kit.loadModels();
        kit.replaceModels(new ArrayList<>(Arrays.asList(model)));
        RetouchEditor.waitFor(() -> {
            kit.loadModels();
            return kit.getModels().size() == 1 && model.getClass().isInstance(kit.getModels().get(0));
        });
    }

    /** The editor's My Kit tab, and the function with that name in it. */
    private static void myKit(MakeupEditActivity a, String name) throws Exception {
        if (a.findViewById(R.id.rv_mykit_menu) == null) {
            RetouchEditor.tap(a, a.findViewById(R.id.btn_mykit));
        }
        View[] item = {null};
        RetouchEditor.waitFor(a, () -> (item[0] = kitItem(a, name)) != null);
        RetouchEditor.tap(a, item[0]);
    }

    private static View kitItem(MakeupEditActivity a, String name) {
        ViewGroup tab = a.findViewById(R.id.rv_mykit_menu);
        for (int i = 0; tab != null && i < tab.getChildCount(); i++) {
            View item = tab.getChildAt(i);
            if (item.isShown() && name.contentEquals(((TextView) item.findViewById(R.id.tv_filter)).getText())) {
                return item;
            }
        }
        return null;
    }

    static Object field(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (c != null) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static int luma(int c) {
        return (android.graphics.Color.red(c) * 299 + android.graphics.Color.green(c) * 587 + android.graphics.Color.blue(c) * 114) / 1000;
    }

    /** The pen-size slider the brush tools lay over their screen. */
    private static SeekBar penBar(View root) {
        ViewGroup group = (ViewGroup) root;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            if (group.getChildAt(i) instanceof SeekBar) {
                return (SeekBar) group.getChildAt(i);
            }
        }
        throw new AssertionError("no pen size slider");
    }
}
