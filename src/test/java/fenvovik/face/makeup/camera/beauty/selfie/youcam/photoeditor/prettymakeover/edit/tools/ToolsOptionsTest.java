/*
 * Robolectric tests with native graphics that drive the options inside each tool of the editor's
 * tools menu with synthetic touches, then check the edited picture, the controller's size and undo
 * state, and the widgets' selection. Every gesture is built on touch, which dispatches one event
 * straight to a view; drag, tap and stroke compose it and let the main looper catch up. field
 * reads private state of the cut canvas by reflection, so image coordinates can be mapped to view
 * pixels before dragging. finish confirms a tool, waits for its fragment to go and checks that the
 * tools menu is back, so each test can verify the committed image afterwards.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.BokehFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.smart.BokehSmartFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.enhance.EnhanceFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.CutFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditRelightFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.RotationFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.ToolsFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.EffectResultHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.EditorRun;

/**
 * The options inside the tools of the tools menu: free cut and ratios, flips, bokeh shapes,
 * strength, eraser and smart select, the relight source on a photo with several faces, and the
 * enhance grain with its brush and eraser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsOptionsTest {

    /**
     * Down time and event time are the same uptime and the meta state is 0; the event goes to the
     * view's dispatchTouchEvent directly, not through the window, and is recycled once dispatched.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger from (x0, y0) to (x1, y1) in five moves. */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 5; i++) {
            // Worked example: from (100, 50) to (200, 50) the moves land at x 120, 140, 160, 180
            // and 200, so the last move already reaches the end point and the up event adds no
            // distance.
            touch(v, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5f, y0 + (y1 - y0) * i / 5f);
        }
        touch(v, MotionEvent.ACTION_UP, x1, y1);
        // Work posted by the gesture runs here, so callers can read its results right after drag
        // returns.
        ToolsEditor.idle();
    }

    /** A finger's tap on the view; its click comes with the next frame. */
    private static void tap(View v) {
        Finger.tap(v);
        ToolsEditor.idle();
        ToolsEditor.frame();
    }

    /** A stroke across the middle of the view. */
    private static void stroke(View v) {
        // On a 400-pixel-wide view this drags from x 120 to x 280 along the vertical middle.
        drag(v, v.getWidth() * 0.3f, v.getHeight() / 2f, v.getWidth() * 0.7f, v.getHeight() / 2f);
    }

    /** What the editor's surface shows now. */
    private static Bitmap shown(MakeupEditActivity a) {
        // Both casts assume an ImageView holding a BitmapDrawable; any other drawable throws
        // ClassCastException instead of yielding null.
        return ((BitmapDrawable) ((android.widget.ImageView) a.findViewById(R.id.edit_surface_view)).getDrawable())
                .getBitmap();
    }

    /**
     * getDeclaredField finds only fields declared on cls itself, not inherited ones, so callers
     * pass the runtime class that declares the field.
     */
    private static Object field(Object target, Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static void finish(MakeupEditActivity a, Class<? extends androidx.fragment.app.Fragment> tool, int button)
            throws Exception {
        ToolsEditor.pause();
        // The button is searched among the tool's shown views; pause comes first, and the frame
        // below delivers the click.
        Finger.tap(ToolsEditor.findShown(ToolsEditor.find(a, tool).getView(), button));
        ToolsEditor.idle();
        ToolsEditor.frame();
        ToolsEditor.settle();
        // The tool counts as closed only once its fragment can no longer be found, which can take
        // more than one pass of the looper.
        ToolsEditor.waitFor(tool.getSimpleName() + " closed", () -> ToolsEditor.find(a, tool) == null);
        assertNotNull("back on the tools menu", ToolsEditor.find(a, ToolsFragment.class));
    }

    /**
     * Compares blue (shift 0), green (8) and red (16) and ignores alpha, allowing a difference of
     * 2 per channel; 0xff102030 against 0xff112232 passes with differences 1, 2 and 2.
     */
    private static void assertColor(String what, int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            int e = (expected >> shift) & 0xff;
            int g = (actual >> shift) & 0xff;
            assertTrue(what + ": " + Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
                    Math.abs(e - g) <= 2);
        }
    }

    /**
     * Cuts the loaded 400 x 300 photo freely to 300 x 250, then cuts the result in the 16:9 ratio
     * down to 240 x 135, checking the controller's size after each confirm.
     */
    @Test
    public void cutFreeAndRatioResults() throws Exception {
        MakeupEditActivity a = ToolsEditor.openLoaded(400, 300);
        EditController c = EditorRun.controller(a);
        ToolsEditor.openTool(a, R.id.rl_canvas_corp);

        // Free cut: the bottom-right corner of the frame dragged 100 x 50 image pixels inwards.
        ToolsEditor.pause();
        ToolsEditor.click(a, R.id.rl_canvas_cut);
        View canvas = ToolsEditor.find(a, CutFragment.class).getView().findViewById(R.id.canvas_clip_view);
        // (the canvas may show the photo scaled down; the frame is cut as a part of the photo)
        Matrix m = (Matrix) field(canvas, canvas.getClass(), "mMatrix");
        RectF image = (RectF) field(canvas, canvas.getClass(), "mImageRect");
        float[] p = {image.right, image.bottom, image.right * 0.75f, image.bottom * 250 / 300f};
        m.mapPoints(p);
        drag(canvas, p[0], p[1], p[2], p[3]);
        finish(a, CutFragment.class, R.id.btn_ok);
        assertEquals(300, c.getWidth());
        assertEquals(250, c.getHeight());

        // 16:9 on the 300 x 250 result: the widest 16:9 frame (300 x 168.75), then its corner
        // pulled 60 pixels in keeps the ratio: 240 x 135.
        ToolsEditor.pause();
        ToolsEditor.click(a, R.id.rl_canvas_corp);
        ToolsEditor.endBarSlide(a);
        ToolsEditor.frame();
        ToolsEditor.pause();
        ToolsEditor.click(a, R.id.rl_canvas_16_9);
        canvas = ToolsEditor.find(a, CutFragment.class).getView().findViewById(R.id.canvas_clip_view);
        m = (Matrix) field(canvas, canvas.getClass(), "mMatrix");
        // The copy keeps the frame as it was read before the drag below.
        RectF frame = new RectF((RectF) field(canvas, canvas.getClass(), "mClipRect"));
        image = (RectF) field(canvas, canvas.getClass(), "mImageRect");
        // The widest 16:9 frame uses the full width: 300 wide, 300 * 9 / 16 = 168.75 high.
        assertEquals(image.width(), frame.width(), 0.01f);
        assertEquals(image.width() * 9 / 16, frame.height(), 0.01f);
        // The corner moves left by a fifth of the width, 60 of 300; a width of 240 keeps 16:9 at
        // 240 * 9 / 16 = 135 high.
        p = new float[]{frame.right, frame.bottom, frame.right - image.width() / 5, frame.bottom};
        m.mapPoints(p);
        drag(canvas, p[0], p[1], p[2], p[3]);
        finish(a, CutFragment.class, R.id.btn_ok);
        assertEquals(240, c.getWidth());
        assertEquals(135, c.getHeight());
    }

    /**
     * Flips the 400 x 300 picture horizontally, then vertically, comparing sample pixels with a
     * copy of the picture taken before each step, and then checks that a quarter turn right
     * followed by a horizontal flip transposes it.
     */
    @Test
    public void flipsMirrorThePicture() throws Exception {
        MakeupEditActivity a = ToolsEditor.openLoaded(400, 300);
        EditController c = EditorRun.controller(a);
        int[][] spots = {{10, 10}, {100, 20}, {390, 280}, {250, 150}, {60, 200}};

        // option 2 flips horizontally, option 3 vertically
        for (int option = 2; option <= 3; option++) {
            // A copy keeps the pixels from before this step for the comparison below.
            Bitmap before = c.getNativeBitmap().getImage().copy(Bitmap.Config.ARGB_8888, false);
            ToolsEditor.pause();
            // The first pass opens the rotate tool from the menu; the second clicks its menu item
            // again and ends the bottom bar's slide before looking for the fragment.
            if (option == 2) {
                ToolsEditor.openTool(a, R.id.rl_canvas_rotate);
            } else {
                ToolsEditor.click(a, R.id.rl_canvas_rotate);
                ToolsEditor.endBarSlide(a);
                ToolsEditor.frame();
            }
            RotationFragment tool = ToolsEditor.find(a, RotationFragment.class);
            // Children 2 and 3 of the option row are the two flips used here.
            Finger.tap(((ViewGroup) tool.getView().findViewById(R.id.ll_adjust_options)).getChildAt(option));
            ToolsEditor.waitFor("the flipped picture", tool::hasEffect);
            finish(a, RotationFragment.class, R.id.btn_ok);

            Bitmap after = c.getNativeBitmap().getImage();
            assertEquals(400, after.getWidth());
            assertEquals(300, after.getHeight());
            for (int[] s : spots) {
                // A horizontal flip maps x to 399 - x, so spot (10, 10) is compared with the
                // earlier (389, 10); a vertical flip maps y to 299 - y, so (390, 280) is compared
                // with (390, 19).
                int x = option == 2 ? 399 - s[0] : s[0];
                int y = option == 3 ? 299 - s[1] : s[1];
                assertColor("pixel " + s[0] + "," + s[1], before.getPixel(x, y), after.getPixel(s[0], s[1]));
            }
        }
        // After both flips the pixel at (10, 10) holds what was at (389, 289) before them; its
        // green channel must not exceed 200.
        assertFalse("the top band is at the bottom now", Color.green(c.getNativeBitmap().getImage().getPixel(10, 10)) > 200);

        // A quarter turn right, then a horizontal flip of what shows: the picture mirrors across
        // its diagonal.
        Bitmap before = c.getNativeBitmap().getImage().copy(Bitmap.Config.ARGB_8888, false);
        ToolsEditor.pause();
        ToolsEditor.click(a, R.id.rl_canvas_rotate);
        ToolsEditor.endBarSlide(a);
        ToolsEditor.frame();
        RotationFragment tool = ToolsEditor.find(a, RotationFragment.class);
        ViewGroup options = tool.getView().findViewById(R.id.ll_adjust_options);
        // Child 1 turns the picture a quarter; the flip is tapped only once the turned picture
        // exists.
        Finger.tap(options.getChildAt(1));
        ToolsEditor.waitFor("the turned picture", tool::hasEffect);
        Finger.tap(options.getChildAt(2));
        // the turned preview laid the screen out anew: the click runs with the next frame
        ToolsEditor.frame();
        ToolsEditor.settle();
        finish(a, RotationFragment.class, R.id.btn_ok);
        Bitmap after = c.getNativeBitmap().getImage();
        // The turn swaps the sides: 400 x 300 becomes 300 x 400.
        assertEquals(300, after.getWidth());
        for (int[] s : new int[][]{{10, 10}, {100, 20}, {290, 390}, {250, 150}, {60, 200}}) {
            // A clockwise turn gives new (x, y) = old (y, 299 - x), and a horizontal flip then
            // gives old (y, x); spot (290, 390) is checked against the earlier (390, 290).
            assertColor("turned pixel " + s[0] + "," + s[1], before.getPixel(s[1], s[0]), after.getPixel(s[0], s[1]));
        }
    }

    /**
     * Switches the bokeh shape, lowers its strength, resizes and uses the eraser, and checks that
     * confirming commits exactly the weak heart picture.
     */
    @Test
    public void bokehShapesStrengthAndEraser() throws Exception {
        MakeupEditActivity a = ToolsEditor.openLoaded(400, 300);
        EditController c = EditorRun.controller(a);
        ToolsEditor.openTool(a, R.id.rl_canvas_bokeh);
        ToolsEditor.settle();
        BokehFragment bokeh = ToolsEditor.find(a, BokehFragment.class);
        View root = bokeh.getView();
        // Kept to show that choosing the heart produces a different picture from the one shown
        // when the tool opened.
        Bitmap round = shown(a);

        Finger.tap(root.findViewById(R.id.bokeh_model_heart));
        ToolsEditor.settle();
        Bitmap heart = shown(a);
        assertFalse("another shape, another picture", heart.sameAs(round));
        assertTrue(root.findViewById(R.id.bokeh_model_heart).isSelected());
        assertFalse(root.findViewById(R.id.bokeh_model_round).isSelected());

        android.widget.SeekBar strength = root.findViewById(R.id.bokeh_seek_bar);
        assertTrue("the strength slider is offered once the bokeh is shown", strength.isShown());
        // The thumb is dragged from 80% to 10% of the bar; the progress afterwards must be below
        // 40.
        drag(strength, strength.getWidth() * 0.8f, strength.getHeight() / 2f, strength.getWidth() * 0.1f,
                strength.getHeight() / 2f);
        ToolsEditor.settle();
        int weakProgress = strength.getProgress();
        assertTrue(weakProgress < 40);
        Bitmap weak = shown(a);
        assertFalse("less strength, another picture", weak.sameAs(heart));

        // The eraser: the same slider now sizes the pen, the bokeh stays as it is.
        tap(root.findViewById(R.id.rl_btn_eraser));
        assertTrue(root.findViewById(R.id.bokeh_eraser_size).isShown());
        drag(strength, strength.getWidth() * 0.2f, strength.getHeight() / 2f, strength.getWidth() * 0.9f,
                strength.getHeight() / 2f);
        ToolsEditor.settle();
        // assertSame demands the very same bitmap object, so resizing the eraser must not render a
        // new picture.
        assertSame(weak, shown(a));
        stroke(a.findViewById(R.id.edit_surface_view));
        ToolsEditor.settle();

        finish(a, BokehFragment.class, R.id.btn_ok);
        assertTrue(c.canUndo());
        assertTrue("the editor took the weak heart bokeh", c.getNativeBitmap().getImage().sameAs(weak));
    }

    /**
     * Opens the smart select panel inside the bokeh tool, makes one brush stroke and one eraser
     * stroke, and checks that the selection reaches the bokeh and the edit is undoable.
     */
    @Test
    public void bokehSmartSelectBrushAndEraser() throws Exception {
        MakeupEditActivity a = ToolsEditor.openLoaded(400, 300);
        ToolsEditor.openTool(a, R.id.rl_canvas_bokeh);
        ToolsEditor.settle();
        BokehFragment bokeh = ToolsEditor.find(a, BokehFragment.class);
        Finger.tap(bokeh.getView().findViewById(R.id.bokeh_model_smart));
        ToolsEditor.settle();
        // The panel is a child fragment of the bokeh tool, looked up by its class's simple name as
        // tag.
        BokehSmartFragment smart = (BokehSmartFragment) bokeh.getChildFragmentManager()
                .findFragmentByTag(BokehSmartFragment.class.getSimpleName());
        assertNotNull("the smart select panel", smart);
        View panel = smart.getView();
        assertTrue(panel.isShown());
        // the panel's tip on its first visit taps away
        tap(EditorRun.gotIt());
        View surface = panel.findViewById(R.id.glsurfaceview);

        stroke(surface);
        ToolsEditor.settle();
        assertTrue("the brush stroke is a step", panel.findViewById(R.id.btn_undo).isEnabled());

        tap(panel.findViewById(R.id.rl_btn_eraser));
        assertTrue("eraser chosen", panel.findViewById(R.id.rl_btn_eraser).isSelected());
        assertFalse(panel.findViewById(R.id.rl_btn_smart).isSelected());
        stroke(surface);
        ToolsEditor.settle();

        Finger.tap(panel.findViewById(R.id.btn_ok));
        ToolsEditor.settle();
        // Closing hides the panel fragment; it is not expected to be removed.
        assertTrue("the panel closed", smart.isHidden());
        assertNotNull("the bokeh keeps the selection sharp", bokeh.getMBokehPresenter().getBitmapProcessor());
        finish(a, BokehFragment.class, R.id.btn_ok);
        assertTrue(EditorRun.controller(a).canUndo());
    }

    /**
     * Opens relight on the photo the extra argument 2 gives, picks the right-hand face in the
     * picker, drags the light onto the left face, and compares brightness around both centres.
     */
    @Test
    public void relightPicksAFaceAndFollowsTheLight() throws Exception {
        MakeupEditActivity a = ToolsEditor.openLoaded(400, 300, 2);
        EditController c = EditorRun.controller(a);
        ToolsEditor.openTool(a, R.id.rl_canvas_relight);
        ToolsEditor.settle();
        EditRelightFragment relight = ToolsEditor.find(a, EditRelightFragment.class);
        ViewGroup picker = relight.getView().findViewById(R.id.show_multiple_face_layout);
        // The picker holds one child until a face is picked and none afterwards.
        assertEquals("two faces: the picker", 1, picker.getChildCount());

        // The right face (centre 300,150 of the photo) in the surface's fit-centred picture.
        View surface = a.findViewById(R.id.edit_surface_view);
        // Maps photo coordinates to a fit-centred surface; on an 800 x 900 surface the scale is
        // min(2, 3) = 2 with a vertical offset of 150, so (300, 150) maps to (600, 450) and (100,
        // 150) to (200, 450).
        Matrix fit = new Matrix();
        fit.setRectToRect(new RectF(0, 0, 400, 300), new RectF(0, 0, surface.getWidth(), surface.getHeight()),
                Matrix.ScaleToFit.CENTER);
        // The right face's centre comes first, then the left face's; after mapping, face[0..1] and
        // face[2..3] are in surface pixels.
        float[] face = {300, 150, 100, 150};
        fit.mapPoints(face);
        View faces = picker.getChildAt(0);
        assertTrue("the picker covers the picture", faces.getHeight() >= surface.getHeight());
        // The tap uses surface coordinates inside the picker's child, which is why its height is
        // checked against the surface's first.
        Finger.tap(faces, face[0], face[1]);
        ToolsEditor.settle();
        assertEquals("picked", 0, picker.getChildCount());
        Bitmap lit = shown(a);
        // The shown bitmap can differ from 400 wide; at 200 wide the scale is 0.5 and the centres
        // are sampled at (150, 75) and (50, 75).
        float scale = lit.getWidth() / 400f;
        assertTrue("the picked face gets the light",
                luma(lit.getPixel((int) (300 * scale), (int) (150 * scale)))
                        > luma(lit.getPixel((int) (100 * scale), (int) (150 * scale))) + 10);

        // The tip on dragging the light lies over the screen until the user taps it away.
        EditorRun.click(EditorRun.gotIt());
        // The light dragged over to the left face.
        View light = relight.getView().findViewById(R.id.lsv_light);
        // The drag starts 40 view pixels above the right face's mapped centre and ends at the left
        // face's.
        drag(light, face[0], face[1] - 40, face[2], face[3]);
        ToolsEditor.settle();
        Bitmap moved = shown(a);
        assertFalse("moving the light changes the picture", moved.sameAs(lit));
        assertTrue("now the left face is lit",
                luma(moved.getPixel((int) (100 * scale), (int) (150 * scale)))
                        > luma(moved.getPixel((int) (300 * scale), (int) (150 * scale))) + 10);

        finish(a, EditRelightFragment.class, R.id.btn_ok);
        assertTrue(c.canUndo());
        Bitmap result = c.getNativeBitmap().getImage();
        assertTrue("the editor took the light on the left face",
                luma(result.getPixel(100, 150)) > luma(result.getPixel(300, 150)) + 10);
    }

    /**
     * Weighted brightness in thousandths with integer division; pure red 255 gives 255 * 299 /
     * 1000 = 76.
     */
    private static int luma(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    /**
     * Sets the enhance grain with its slider, paints one brush stroke and one eraser stroke, and
     * checks that the confirmed grain is stored in the effect map.
     */
    @Test
    public void enhanceGrainBrushAndEraser() throws Exception {
        MakeupEditActivity a = ToolsEditor.openLoaded(400, 300);
        ToolsEditor.openTool(a, R.id.rl_canvas_enchance);
        ToolsEditor.settle();
        EnhanceFragment enhance = ToolsEditor.find(a, EnhanceFragment.class);
        View root = enhance.getView();

        Finger.tap(root.findViewById(R.id.rl_garin));
        assertTrue(root.findViewById(R.id.rl_garin).isSelected());
        View bar = root.findViewById(R.id.sb_scale);
        // The thumb is dragged from 5% to 60% of the bar's width.
        drag(bar, bar.getWidth() * 0.05f, bar.getHeight() / 2f, bar.getWidth() * 0.6f, bar.getHeight() / 2f);
        ToolsEditor.settle();
        int grain = ((fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.seekbar.TwoDirSeekBar) bar)
                .getProgress();
        assertTrue("grain is 0..100", grain > 0 && grain <= 100);
        assertTrue("the eraser is offered once there is an effect", root.findViewById(R.id.btn_eraser).isShown());

        View surface = a.findViewById(R.id.edit_surface_view);
        tap(root.findViewById(R.id.btn_brush));
        assertTrue(((android.widget.CheckBox) root.findViewById(R.id.btn_brush)).isChecked());
        stroke(surface);
        ToolsEditor.settle();
        assertTrue("a brush stroke is a step", root.findViewById(R.id.btn_undo).isEnabled());
        tap(root.findViewById(R.id.btn_eraser));
        assertTrue(((android.widget.CheckBox) root.findViewById(R.id.btn_eraser)).isChecked());
        assertFalse(((android.widget.CheckBox) root.findViewById(R.id.btn_brush)).isChecked());
        stroke(surface);
        ToolsEditor.settle();

        finish(a, EnhanceFragment.class, R.id.btn_ok);
        assertTrue(EditorRun.controller(a).canUndo());
        // Float.valueOf boxes the int as a Float, so assertEquals matches a stored Float of the
        // same value; a boxed Integer would never equal it.
        assertEquals(Float.valueOf(grain), EffectResultHolder.getEffectMap().get(EnhanceFragment.GRAIN_TYPE));
    }
}
