package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeUpEffectEntity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.AppServer;

/** The editor's makeup tab: looks from the server, pick one (downloaded), its strength, Cancel and OK. */
@RunWith(RobolectricTestRunner.class)
// Real pixels: the face detector stand-in finds the photo's face only in drawn pixels.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeupTabTest {

    @After
    public void tearDown() {
        EditorRun.close();
    }

    /** Opens the tab and picks the look named name, waiting for its download. */
    static MakeUpFragment pick(MakeupEditActivity editor, String name) throws Exception {
        return pickLook(openTab(editor), name);
    }

    /** Taps the editor's makeup button; returns the tab. */
    static MakeUpFragment openTab(MakeupEditActivity editor) throws Exception {
        EditorRun.click(editor.findViewById(R.id.btn_makeup));
        EditorRun.frame();
        EditorRun.settle();
        MakeUpFragment tab = EditorRun.find(editor, MakeUpFragment.class);
        assertNotNull("makeup tab shown", tab);
        return tab;
    }

    /** Taps the look named name in the tab's strip, waiting for its download and its slider. */
    static MakeUpFragment pickLook(MakeUpFragment tab, String name) throws Exception {
        View list = tab.getView().findViewById(R.id.make_up_effect_rv);
        EditorRun.waitFor(name + " listed", () -> EditorRun.withText(list, name) != null);
        View look = EditorRun.withText(list, name);
        View row = EditorRun.rowOf(list, look);
        View item = row.findViewById(R.id.rl_item);
        EditorRun.click(item != null ? item : row);
        View strength = tab.getView().findViewById(R.id.sb_scale);
        EditorRun.waitFor(name + " applied", () -> strength.getVisibility() == View.VISIBLE);
        // the My Look tip may come up over the tab: the user closes it
        View close = Finger.topWindow().findViewById(R.id.iv_mylook_left_cancel);
        if (close != null) {
            EditorRun.click(close);
        }
        return tab;
    }

    @Test
    public void lookIsAppliedOnOkAndDroppedOnCancel() throws Exception {
        AppServer server = AppServer.start().useAsAppHost();
        try {
            MakeupEditActivity editor = EditorRun.open();
            EditController controller = EditorRun.controller(editor);

            MakeUpFragment tab = pick(editor, "Coral");
            View root = tab.getView();
            assertEquals(View.VISIBLE, root.findViewById(R.id.sb_scale).getVisibility());
            EditorRun.click(root.findViewById(R.id.btn_cancel));
            EditorRun.frame();
            EditorRun.settle();
            assertNull(EditorRun.find(editor, MakeUpFragment.class));
            assertFalse(controller.canUndo());

            tab = pick(editor, "Coral");
            root = tab.getView();
            SeekBar strength = root.findViewById(R.id.sb_scale);
            EditorRun.slide(strength, 50);

            EditorRun.click(root.findViewById(R.id.btn_ok));
            EditorRun.settle();
            EditorRun.frame();
            EditorRun.settle();
            assertNull(EditorRun.find(editor, MakeUpFragment.class));
            assertTrue(controller.canUndo());
        } finally {
            server.stop();
        }
    }

    /** The compare tip that comes with a look's slider, once the user closes it, stays closed while they set the strength. */
    @Test
    public void closedCompareTipStaysClosed() throws Exception {
        AppServer server = AppServer.start().useAsAppHost();
        try {
            MakeupEditActivity editor = EditorRun.open();
            MakeUpFragment tab = pick(editor, "Coral");
            java.lang.reflect.Field field = BaseEditFragment.class.getDeclaredField("mCompareTipPopupWindow");
            field.setAccessible(true);
            PopupWindow tip = (PopupWindow) field.get(tab);
            assertNotNull("compare tip shown", tip);
            assertTrue(tip.isShowing());
            // the user taps beside the tip, which closes it
            tip.dismiss();
            EditorRun.settle();

            SeekBar strength = tab.getView().findViewById(R.id.sb_scale);
            EditorRun.slide(strength, 50);
            assertFalse("closed tip stays closed", tip.isShowing());
            assertTrue(EditorRun.clockUsed() < 100);
        } finally {
            server.stop();
        }
    }

    /** The effect entries' order: two with filter id 0 are equal, the others go by index both ways. */
    @Test
    public void effectOrderIsConsistent() {
        MakeUpResourceManager.EffectEntityComparator order = new MakeUpResourceManager.EffectEntityComparator();
        MakeUpEffectEntity none = new MakeUpEffectEntity();
        MakeUpEffectEntity first = new MakeUpEffectEntity();
        MakeUpEffectEntity second = new MakeUpEffectEntity();
        first.mFilterId = 1;
        first.mIndex = 1;
        second.mFilterId = 2;
        second.mIndex = 2;
        assertEquals(0, order.compare(none, new MakeUpEffectEntity()));
        assertTrue(order.compare(first, second) < 0);
        assertTrue(order.compare(second, first) > 0);
    }
}
