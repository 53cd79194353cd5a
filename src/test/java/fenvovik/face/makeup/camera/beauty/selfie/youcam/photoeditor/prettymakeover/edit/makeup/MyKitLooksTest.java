package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;

import androidx.x.recyclerview.widget.RecyclerView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.FilterFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.FunctionModelProvider;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitFilterComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitMenuFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback.FilterConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.MakeupFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitMakeupComponent;

import java.util.ArrayList;

import server.AppServer;

/** My Kit's filter: a kit holding a bundled filter applies it with its strength bar, and OK keeps it. */
@RunWith(RobolectricTestRunner.class)
// Real pixels: the face detector stand-in finds the photo's face only in drawn pixels.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyKitLooksTest {

    @After
    public void tearDown() {
        EditorRun.close();
    }

    @Test
    public void kitFilterIsAppliedOnOk() throws Exception {
        // The filter screen's load of the filter config, then the kit as Manage saves it.
        FilterConfigManager.INSTANCE.load();
        ArrayList<BaseFunctionModel> kit = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 20_000; kit.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (BaseFunctionModel model : FunctionModelProvider.getInstance().getFilterModels(true)) {
                if (model instanceof FilterFunctionModel && "1001".equals(((FilterFunctionModel) model).id)) {
                    kit.add(model);
                }
            }
        }
        assertEquals(1, kit.size());
        MyKitManager.getInstance().loadModels();
        MyKitManager.getInstance().replaceModels(kit);

        MakeupEditActivity editor = EditorRun.open();
        EditController controller = EditorRun.controller(editor);
        EditorRun.click(editor.findViewById(R.id.btn_mykit));
        EditorRun.frame();
        EditorRun.settle();
        RecyclerView menu = EditorRun.find(editor, MyKitMenuFragment.class).getView().findViewById(R.id.rv_mykit_menu);
        EditorRun.click(menu.getChildAt(0));
        EditorRun.frame();
        EditorRun.settle();
        MyKitFilterComponent screen = EditorRun.find(editor, MyKitFilterComponent.class);
        assertNotNull("kit filter shown", screen);
        View root = screen.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_sb).getVisibility());
        SeekBar strength = root.findViewById(R.id.effect_sb);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(strength).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(strength);
        strength.setProgress(60);
        drag.onProgressChanged(strength, 60, true);
        drag.onStopTrackingTouch(strength);
        EditorRun.settle();

        EditorRun.click(root.findViewById(R.id.btn_ok));
        // The result is made on a pool thread; the screen closes when it is handed over.
        EditorRun.waitFor("kit screen closed", () -> EditorRun.find(editor, MyKitFilterComponent.class) == null);
        assertTrue(controller.canUndo());
    }

    @Test
    public void kitMakeupIsAppliedOnOk() throws Exception {
        AppServer server = AppServer.start().useAsAppHost();
        try {
            // The look is downloaded from the makeup tab first (the kit lists downloaded looks).
            MakeupEditActivity editor = EditorRun.open();
            EditController controller = EditorRun.controller(editor);
            View tabRoot = MakeupTabTest.pick(editor, "Coral").getView();
            EditorRun.click(tabRoot.findViewById(R.id.btn_cancel));
            EditorRun.frame();
            EditorRun.settle();
            ArrayList<BaseFunctionModel> kit = new ArrayList<>();
            for (BaseFunctionModel model : FunctionModelProvider.getInstance().getMakeupModels(true)) {
                if (model instanceof MakeupFunctionModel && kit.isEmpty()) {
                    kit.add(model);
                }
            }
            assertEquals(1, kit.size());
            MyKitManager.getInstance().loadModels();
            MyKitManager.getInstance().replaceModels(kit);

            EditorRun.click(editor.findViewById(R.id.btn_mykit));
            EditorRun.frame();
            EditorRun.settle();
            RecyclerView menu = EditorRun.find(editor, MyKitMenuFragment.class).getView().findViewById(R.id.rv_mykit_menu);
            EditorRun.click(menu.getChildAt(0));
            EditorRun.frame();
            EditorRun.settle();
            MyKitMakeupComponent screen = EditorRun.find(editor, MyKitMakeupComponent.class);
            assertNotNull("kit makeup shown", screen);
            View root = screen.getView();
            EditorRun.waitFor("kit makeup applied", () -> root.findViewById(R.id.rl_sb).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, root.findViewById(R.id.rl_sb).getVisibility());
            SeekBar strength = root.findViewById(R.id.effect_sb);
            SeekBar.OnSeekBarChangeListener drag = shadowOf(strength).getOnSeekBarChangeListener();
            drag.onStartTrackingTouch(strength);
            strength.setProgress(60);
            drag.onProgressChanged(strength, 60, true);
            drag.onStopTrackingTouch(strength);
            EditorRun.settle();

            EditorRun.click(root.findViewById(R.id.btn_ok));
            // The result is made on a pool thread; the screen closes when it is handed over.
            EditorRun.waitFor("kit screen closed", () -> EditorRun.find(editor, MyKitMakeupComponent.class) == null);
            assertTrue(controller.canUndo());
        } finally {
            server.stop();
        }
    }
}
