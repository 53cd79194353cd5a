/*
 * Drives the makeup editor under Robolectric through My Kit. Each test fills the kit through
 * MyKitManager, either by replaceModels or by the result of the Manage screen. It then opens the
 * My Kit tab, taps the first menu row and works the filter or makeup screen that comes up.
 * openKitLook builds the kit from downloaded looks by name and returns only once the makeup screen
 * shows its strength row. ofPresenter reads the screen's presenter state by reflection, so a pick
 * can be checked without comparing pixels. Three of the four tests make a local AppServer the app
 * host and stop it in finally.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.FunctionModelProvider;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitFilterComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitMenuFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.FunctionStorePagerAdapter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MakeupMykitManageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.GraphicsMode;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.MakeupFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.SmoothFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.SmoothFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitMakeupComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.BaseMyKitEffectComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.widget.MultipleFaceSelectLayout;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.presenter.MakeupPresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;

import server.AppServer;

/**
 * My Kit's filters and looks: after a fresh start a filter added in Manage shows in the My Kit tab and applies with its
 * strength bar, a look picked in the kit's strip is selected, and OK keeps the result.
 */
@RunWith(RobolectricTestRunner.class)
// Real pixels: the face detector stand-in finds the photo's face only in drawn pixels.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyKitLooksTest {

    @After
    public void tearDown() {
        // Runs after every test, passing or failing, so the next test does not inherit this test's
        // editor run.
        EditorRun.close();
    }

    /** Opens the editor and taps its first-visit guide away. */
    static MakeupEditActivity open() throws Exception {
        MakeupEditActivity editor = EditorRun.open();
        View guide = editor.findViewById(R.id.layout_main_edit_new_guide);
        // The guide shows only on a first visit, so the null and isShown checks let open work
        // whether or not it is up.
        if (guide != null && guide.isShown()) {
            EditorRun.click(guide);
        }
        return editor;
    }

    @Test
    public void kitFilterIsAppliedOnOk() throws Exception {
        // A fresh start (no filter screen has run): the filter is added in Manage.
        MyKitManager.getInstance().loadModels();
        // The stored kit is loaded, then replaced with an empty list, so the filter picked in
        // Manage is the row the menu assertion below finds first.
        MyKitManager.getInstance().replaceModels(new ArrayList<>());
        MakeupEditActivity editor = open();
        EditController controller = EditorRun.controller(editor);
        EditorRun.click(editor.findViewById(R.id.btn_mykit));
        EditorRun.click(editor.findViewById(R.id.btn_manage));
        // The click only records the request for a result on the editor's shadow, so the test
        // builds the Manage activity itself from that same intent.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        ActivityController<MakeupMykitManageActivity> mc = Robolectric.buildActivity(MakeupMykitManageActivity.class, started.intent).setup();
        Activity manage = mc.get();
        EditorRun.settle();
        // Child 3 of the indicator selects the page that is read next as fragment 3 of the pager's
        // adapter; the two indices must stay in step.
        EditorRun.click(((ViewGroup) manage.findViewById(R.id.function_store_indicator)).getChildAt(3));
        ViewPager pager = manage.findViewById(R.id.viewpager);
        View page = ((FunctionStorePagerAdapter) pager.getAdapter()).getFragments().get(3).getView();
        // The filter list fills after the page shows, so the test polls for a row with the text
        // Warm instead of reading the list at once.
        EditorRun.waitFor("Warm on Manage's filter page", () -> EditorRun.withText(page, "Warm") != null);
        View list = page.findViewById(R.id.recyclerview);
        EditorRun.click(EditorRun.rowOf(list, EditorRun.withText(list, "Warm")));
        EditorRun.click(manage.findViewById(R.id.btn_ok));
        // Manage goes through pause, stop and destroy before its reply is delivered. The result
        // code and intent set by its OK are then read from its shadow and handed to the editor
        // against the original request intent.
        mc.pause().stop().destroy();
        shadowOf(editor).receiveResult(started.intent, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        EditorRun.settle();
        RecyclerView menu = EditorRun.find(editor, MyKitMenuFragment.class).getView().findViewById(R.id.rv_mykit_menu);
        // The first menu row's label must be Warm, showing that the kit now holds the filter added
        // in Manage.
        assertEquals("Warm", ((TextView) menu.getChildAt(0).findViewById(R.id.tv_filter)).getText().toString());
        EditorRun.click(menu.getChildAt(0));
        // A frame and a settle let the screen opened by the click attach before find looks for it;
        // without them find can return null.
        EditorRun.frame();
        EditorRun.settle();
        MyKitFilterComponent screen = EditorRun.find(editor, MyKitFilterComponent.class);
        assertNotNull("kit filter shown", screen);
        View root = screen.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_sb).getVisibility());
        SeekBar strength = root.findViewById(R.id.effect_sb);
        // The strength goes to 60 before OK, so the kept result comes from a changed setting.
        EditorRun.slide(strength, 60);

        EditorRun.click(root.findViewById(R.id.btn_ok));
        // The result is made on a pool thread; the screen closes when it is handed over.
        EditorRun.waitFor("kit screen closed", () -> EditorRun.find(editor, MyKitFilterComponent.class) == null);
        // canUndo being true is how this test sees that OK committed the filtered result to the
        // editor.
        assertTrue(controller.canUndo());
    }

    /** Puts the downloaded looks in the kit in that order and opens the first from the My Kit tab. */
    private static MyKitMakeupComponent openKitLook(MakeupEditActivity editor, String... looks) throws Exception {
        ArrayList<BaseFunctionModel> kit = new ArrayList<>();
        for (String look : looks) {
            // The provider's list is scanned once for each requested name, so the kit follows the
            // order of the arguments, not the provider's order. A name that matches more than one
            // model adds each match.
            for (BaseFunctionModel model : FunctionModelProvider.getInstance().getMakeupModels(true)) {
                if (look.equals(((MakeupFunctionModel) model).name)) {
                    kit.add(model);
                }
            }
        }
        // Fails fast when a name is not among the downloaded models: asking for "Blushed" and
        // "Freckle" with only one of them found compares 2 against 1.
        assertEquals(looks.length, kit.size());
        // A Smooth entry goes after the looks; kitMakeupIsAppliedOnOk finds it in the menu to
        // check that the open look's panel blocks touches.
        kit.add(new SmoothFunctionModel());
        MyKitManager.getInstance().loadModels();
        MyKitManager.getInstance().replaceModels(kit);

        EditorRun.click(editor.findViewById(R.id.btn_mykit));
        RecyclerView menu = EditorRun.find(editor, MyKitMenuFragment.class).getView().findViewById(R.id.rv_mykit_menu);
        // Row 0 is the first requested look, because the kit was built in argument order.
        EditorRun.click(menu.getChildAt(0));
        EditorRun.frame();
        EditorRun.settle();
        MyKitMakeupComponent screen = EditorRun.find(editor, MyKitMakeupComponent.class);
        assertNotNull("kit makeup shown", screen);
        View root = screen.getView();
        // The strength row turns visible once the look is applied, so callers get a screen whose
        // look is already on the photo.
        EditorRun.waitFor("kit makeup applied", () -> root.findViewById(R.id.rl_sb).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** A field of the screen's makeup presenter. */
    private static Object ofPresenter(MyKitMakeupComponent screen, String name) throws Exception {
        // mPresenter is declared on BaseMyKitEffectComponent, and getDeclaredField finds only
        // fields declared on the class it is asked, so the screen's own subclass would not do.
        Field presenter = BaseMyKitEffectComponent.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        // The named field must be declared on MakeupPresenter itself; any other name throws
        // NoSuchFieldException.
        Field field = MakeupPresenter.class.getDeclaredField(name);
        field.setAccessible(true);
        // Returns the raw value; each caller casts it to the type it expects.
        return field.get(presenter.get(screen));
    }

    @Test
    public void lookPickedInKitStripIsApplied() throws Exception {
        // The local server stays the app host for the whole test and is stopped in finally, so a
        // failed assertion does not leave it running.
        AppServer server = AppServer.start().useAsAppHost();
        try {
            // two looks that come with the app
            MakeupEditActivity editor = open();
            MyKitMakeupComponent screen = openKitLook(editor, "Blushed", "Freckle");
            View strip = screen.getView().findViewById(R.id.rv_mykit_menu);
            // The strip inside the open screen lists the kit's looks; Freckle is the second kit
            // entry, so this tap switches away from the first look.
            EditorRun.click(EditorRun.rowOf(strip, EditorRun.withText(strip, "Freckle")));
            // The presenter's currentMakeup names the look now selected.
            assertEquals("Freckle", ((MakeupBean) ofPresenter(screen, "currentMakeup")).getMakeupName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void kitLookOnTwoFacesPicksTheFaceAFingerTaps() throws Exception {
        AppServer server = AppServer.start().useAsAppHost();
        try {
            // Opens on a photo the test makes with 2 passed in, which the assertions below treat
            // as two faces.
            MakeupEditActivity editor = EditorRun.open(EditorRun.makePhoto(2));
            MyKitMakeupComponent screen = openKitLook(editor, "Blushed");
            View root = screen.getView();
            // Two faces: the picker comes up over the photo, the Faces button shows with its word.
            ViewGroup overlay = root.findViewById(R.id.dynamic_layout);
            // The picker is added to dynamic_layout only after the faces are found, so the test
            // waits for a child instead of asserting at once.
            EditorRun.waitFor("face picker", () -> overlay.getChildCount() > 0);
            assertTrue(EditorRun.withText(root, editor.getString(R.string.makeup_faces)).isShown());
            View picker = overlay.getChildAt(0);
            // The picker's listener is private; reflection reaches it to get the face rectangles
            // used to aim the tap.
            Field listener = MultipleFaceSelectLayout.class.getDeclaredField("listener");
            listener.setAccessible(true);
            RectF second = ((MultipleFaceSelectLayout.FaceSelectListener) listener.get(picker)).getFaceDataArray().get(1).mFaceRect;
            // Taps the middle of face index 1. For example, a rectangle from x 300 to 500 and y
            // 100 to 260 gives the point (400, 180).
            Finger.tap(picker, second.centerX(), second.centerY());
            // makeupsByPosition is keyed by face index, so key 1 shows the look went on the second
            // face.
            assertTrue("the look goes on the second face", ((java.util.Map<?, ?>) ofPresenter(screen, "makeupsByPosition")).containsKey(1));
            // The Faces button puts the picker up again.
            EditorRun.click(root.findViewById(R.id.ibtn_selfie_select_face));
            // The Faces button must put up a new picker: a MultipleFaceSelectLayout that is a
            // different object from the one just tapped.
            assertTrue(overlay.getChildAt(0) instanceof MultipleFaceSelectLayout && overlay.getChildAt(0) != picker);
        } finally {
            server.stop();
        }
    }

    @Test
    public void kitMakeupIsAppliedOnOk() throws Exception {
        AppServer server = AppServer.start().useAsAppHost();
        try {
            MakeupEditActivity editor = open();
            EditController controller = EditorRun.controller(editor);
            // The look is downloaded from the makeup tab first (the kit lists downloaded looks).
            EditorRun.click(MakeupTabTest.pick(editor, "Coral").getView().findViewById(R.id.btn_cancel));
            EditorRun.frame();
            EditorRun.settle();
            View root = openKitLook(editor, "Coral").getView();
            // The screen's panel covers the My Kit menu under it: a finger on the menu's Smooth opens no second tool.
            View menu = EditorRun.find(editor, MyKitMenuFragment.class).getView().findViewById(R.id.rv_mykit_menu);
            View smooth = EditorRun.rowOf(menu, EditorRun.withText(menu, "Smooth"));
            // The tap lands at half the row's width and a quarter of its height; for a 200 by 80
            // row that is (100, 20).
            Finger.tap(smooth, smooth.getWidth() / 2f, smooth.getHeight() / 4f);
            EditorRun.frame();
            EditorRun.settle();
            // No SmoothFragment means the look's panel took the touch before the menu row could.
            assertNull("no Smooth over the look", EditorRun.find(editor, SmoothFragment.class));
            SeekBar strength = root.findViewById(R.id.effect_sb);
            EditorRun.slide(strength, 60);

            EditorRun.click(root.findViewById(R.id.btn_ok));
            // The result is made on a pool thread; the screen closes when it is handed over.
            EditorRun.waitFor("kit screen closed", () -> EditorRun.find(editor, MyKitMakeupComponent.class) == null);
            // As with the filter, canUndo is how the test sees that OK kept the look.
            assertTrue(controller.canUndo());
        } finally {
            server.stop();
        }
    }
}
