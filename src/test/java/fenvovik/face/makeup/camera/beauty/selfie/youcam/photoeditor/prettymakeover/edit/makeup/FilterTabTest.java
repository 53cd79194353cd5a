/*
 * Drives the editor's filter tab under Robolectric. `pickWarm` opens the tab, taps away any
 * first-visit tip, expands the "Basic" group and taps "Warm". `intensity` reads the strength the
 * tab's render view draws with, by reflection. One test closes the first-visit guide dialog,
 * checks the more popup that follows, then opens the store through the get-more row while an
 * `AppServer` runs. The other picks Warm and cancels with no undo step, then picks it again, sets
 * the strength to 40 and confirms with OK. After OK it expects an undo step and 1001 as the saved
 * filter id.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditFilterFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.widget.FilterMorePopWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/** The editor's filter tab: the bundled filters, pick one, its strength, Cancel and OK; the more popup and the store. */
@RunWith(RobolectricTestRunner.class)
public class FilterTabTest {

    @After
    public void tearDown() {
        // JUnit runs this after every test, whether it passed or failed, so each test's
        // `EditorRun.open` is matched by a close.
        EditorRun.close();
    }

    /** Opens the tab and picks the bundled "Warm" filter from the "Basic" group. */
    private static EditFilterFragment pickWarm(MakeupEditActivity editor) throws Exception {
        // The tab is looked up only after the tap is followed by a frame and a settle, so the
        // fragment has been added by then.
        EditorRun.click(editor.findViewById(R.id.btn_filter));
        EditorRun.frame();
        EditorRun.settle();
        EditFilterFragment tab = EditorRun.find(editor, EditFilterFragment.class);
        assertNotNull("filter tab shown", tab);
        // the first visit's tip lies over the tab until the user taps it away
        View gotIt = EditorRun.gotIt();
        // The tip is shown only on a first visit, so `gotIt` can be null and the tap is
        // conditional.
        if (gotIt != null) {
            EditorRun.click(gotIt);
        }
        View list = tab.getView().findViewById(R.id.rv_camera_filter_container);
        // The tap goes to the row holding the "Basic" label rather than to the label itself, and
        // expanding the group needs another frame and settle before Warm can be found.
        EditorRun.click(EditorRun.rowOf(list, EditorRun.withText(list, "Basic")));
        EditorRun.frame();
        EditorRun.settle();
        View warm = EditorRun.withText(list, "Warm");
        assertNotNull("Warm listed", warm);
        // The label's parent must also hold the filter icon, because the icon is found there and
        // it is the icon that gets the tap.
        EditorRun.click(((View) warm.getParent()).findViewById(R.id.iv_filter_icon));
        EditorRun.settle();
        return tab;
    }

    /** The strength the tab's filter render view draws with. */
    private static float intensity(EditFilterFragment tab) throws Exception {
        // Reflection path: the tab's `myKitFilterGLTool` value, then its field `d` (declared on
        // `d_2`), then that object's `intensity`. `getDeclaredField` on `renderer.getClass()`
        // finds only fields declared on the runtime class itself, not inherited ones.
        java.lang.reflect.Field view = EditFilterFragment.class.getDeclaredField("myKitFilterGLTool");
        view.setAccessible(true);
        java.lang.reflect.Field group = com.meitu.library.opengl.h.d_2.class.getDeclaredField("d");
        group.setAccessible(true);
        Object renderer = group.get(view.get(tab));
        java.lang.reflect.Field value = renderer.getClass().getDeclaredField("intensity");
        value.setAccessible(true);
        return value.getFloat(renderer);
    }

    @Test
    public void closingTheGuideShowsTheMorePopupAndTheMoreRowOpensTheStore() throws Exception {
        // The server is stopped in the finally block, so it is shut even when an assertion fails.
        AppServer server = AppServer.start().useAsAppHost();
        try {
            MakeupEditActivity editor = EditorRun.open();
            EditorRun.click(editor.findViewById(R.id.btn_filter));
            EditorRun.frame();
            EditorRun.settle();
            EditFilterFragment tab = EditorRun.find(editor, EditFilterFragment.class);
            assertNotNull("filter tab shown", tab);
            // First visit: the filter guide is up and holds the more popup back until it closes.
            String gotIt = editor.getString(R.string.edit_guide_got_it);
            Dialog guide = null;
            // Every shown dialog is scanned, and only one still showing with the localized got-it
            // text is taken; if several match, the last one wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && EditorRun.withText(d.getWindow().getDecorView(), gotIt) != null) {
                    guide = d;
                }
            }
            assertNotNull("guide shown", guide);
            EditorRun.click(EditorRun.withText(guide.getWindow().getDecorView(), gotIt));
            EditorRun.frame();
            EditorRun.settle();
            // The guide must be closed first, because the more popup is only expected once it is
            // gone.
            assertFalse(guide.isShowing());
            PopupWindow popup = shadowOf(editor.getApplication()).getLatestPopupWindow();
            assertTrue("more popup", popup instanceof FilterMorePopWindow);
            assertTrue(popup.isShowing());
            // A fresh install has the filter red dot on: the popup tells of new filters.
            assertEquals(editor.getString(R.string.filter_new_filters),
                    ((TextView) popup.getContentView().findViewById(R.id.tv_info)).getText().toString());

            View list = tab.getView().findViewById(R.id.rv_camera_filter_container);
            // The get-more row is found by its localized string, so the test follows the app's
            // resources rather than fixed text.
            EditorRun.click(EditorRun.rowOf(list, EditorRun.withText(list, editor.getString(R.string.filter_get_more))));
            EditorRun.frame();
            EditorRun.settle();
            FilterFragment filters = EditorRun.find(editor, FilterFragment.class);
            // The store counts as open when `FilterFragment`'s child fragment manager holds a
            // fragment tagged "FilterStoreComponent".
            assertNotNull("store open", filters.getChildFragmentManager().findFragmentByTag("FilterStoreComponent"));
            assertFalse("popup closed with the store", popup.isShowing());
            assertTrue(EditorRun.clockUsed() < 100);
        } finally {
            server.stop();
        }
    }

    @Test
    public void filterIsAppliedOnOkAndDroppedOnCancel() throws Exception {
        // First round: cancel must remove the tab and leave the controller with nothing to undo.
        MakeupEditActivity editor = EditorRun.open();
        EditController controller = EditorRun.controller(editor);

        EditFilterFragment tab = pickWarm(editor);
        View root = tab.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_sb).getVisibility());
        EditorRun.click(root.findViewById(R.id.btn_cancel));
        EditorRun.frame();
        EditorRun.settle();
        assertNull(EditorRun.find(editor, EditFilterFragment.class));
        assertFalse(controller.canUndo());

        tab = pickWarm(editor);
        root = tab.getView();
        SeekBar strength = root.findViewById(R.id.sb_filter);
        // `setProgress` alone reports `fromUser` false to the listener, so the drag is imitated by
        // calling the listener directly with `fromUser` true and then ending the touch.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(strength).getOnSeekBarChangeListener();
        strength.setProgress(40);
        drag.onProgressChanged(strength, 40, true);
        drag.onStopTrackingTouch(strength);
        EditorRun.settle();
        // The label shows the slider value as is. The same 40 is stored for filter 1001, and the
        // renderer gets 40 / 100 = 0.4.
        assertEquals("40", ((android.widget.TextView) root.findViewById(R.id.tv_filter_alpha)).getText().toString());
        assertEquals(40, BeautyConfig.getFilter(1001, editor));
        // The render view's filter now draws at that strength.
        assertEquals(0.4f, intensity(tab), 0.001f);

        // OK is followed by settle, frame and settle, so both the closing of the tab and the
        // applied edit are in place before the checks.
        EditorRun.click(root.findViewById(R.id.btn_ok));
        EditorRun.settle();
        EditorRun.frame();
        EditorRun.settle();
        assertNull(EditorRun.find(editor, EditFilterFragment.class));
        assertTrue(controller.canUndo());
        // 1001 is the id the Warm strength was stored under, so OK saved Warm as the current
        // filter.
        assertEquals(1001, BeautyConfig.getFilterId(editor));
    }
}
