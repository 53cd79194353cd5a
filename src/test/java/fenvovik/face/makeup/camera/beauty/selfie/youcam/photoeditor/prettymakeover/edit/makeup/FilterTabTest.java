package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditFilterFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The editor's filter tab: the bundled filters, pick one, its strength, Cancel and OK. */
@RunWith(RobolectricTestRunner.class)
public class FilterTabTest {

    @After
    public void tearDown() {
        EditorRun.close();
    }

    /** Opens the tab and picks the bundled "Warm" filter from the "Basic" group. */
    private static EditFilterFragment pickWarm(MakeupEditActivity editor) throws Exception {
        EditorRun.click(editor.findViewById(R.id.btn_filter));
        EditorRun.frame();
        EditorRun.settle();
        EditFilterFragment tab = EditorRun.find(editor, EditFilterFragment.class);
        assertNotNull("filter tab shown", tab);
        View list = tab.getView().findViewById(R.id.rv_camera_filter_container);
        EditorRun.click(EditorRun.rowOf(list, EditorRun.withText(list, "Basic")));
        EditorRun.frame();
        EditorRun.settle();
        View warm = EditorRun.withText(list, "Warm");
        assertNotNull("Warm listed", warm);
        EditorRun.click(((View) warm.getParent()).findViewById(R.id.iv_filter_icon));
        EditorRun.settle();
        return tab;
    }

    @Test
    public void filterIsAppliedOnOkAndDroppedOnCancel() throws Exception {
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
        SeekBar.OnSeekBarChangeListener drag = shadowOf(strength).getOnSeekBarChangeListener();
        strength.setProgress(40);
        drag.onProgressChanged(strength, 40, true);
        drag.onStopTrackingTouch(strength);
        EditorRun.settle();
        assertEquals("40", ((android.widget.TextView) root.findViewById(R.id.tv_filter_alpha)).getText().toString());
        assertEquals(40, BeautyConfig.getFilter(1001, editor));

        EditorRun.click(root.findViewById(R.id.btn_ok));
        EditorRun.settle();
        EditorRun.frame();
        EditorRun.settle();
        assertNull(EditorRun.find(editor, EditFilterFragment.class));
        assertTrue(controller.canUndo());
        assertEquals(1001, BeautyConfig.getFilterId(editor));
    }
}
