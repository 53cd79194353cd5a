/*
 * The tests go through the editor's My Kit tab. The first toggles between the two menu tabs and
 * checks that only the chosen menu is shown. The second starts from the reloaded kit, shows the
 * empty tab, and opens Manage. Because Robolectric only records that start, the test builds Manage
 * from the recorded intent, adds the store's first function and confirms. It then destroys Manage
 * and hands its result back to the editor. Finally it checks that the tab lists the function and
 * that tapping it opens the function's screen.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.mykit;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.FunctionStorePagerAdapter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MakeupMykitManageActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.BeautyMagicFragment;

/**
 * The My Kit tab: Manage opened from the tab adds a function, its result comes back to the editor, the tab shows
 * the function and a tap on it opens its tool. (The editor's bars end the process 100 ms of looper time after they
 * are built: MyKitKit moves the clock a few ms at a time.)
 */
@RunWith(RobolectricTestRunner.class)
public class MyKitTabTest {

    @Test
    public void eachTabShowsOnlyItsOwnMenu() throws Exception {
        MakeupEditActivity editor = MyKitKit.openEditor();
        MyKitKit.tap(editor.findViewById(R.id.btn_mykit));
        assertTrue(editor.findViewById(R.id.rv_mykit_menu).isShown());
        assertFalse(editor.findViewById(R.id.rv_edit_menu).isShown());
        MyKitKit.tap(editor.findViewById(R.id.btn_edit));
        assertTrue(editor.findViewById(R.id.rv_edit_menu).isShown());
        assertFalse(editor.findViewById(R.id.rv_mykit_menu).isShown());
    }

    @Test
    public void functionAddedInManageShowsInTabAndOpensItsTool() throws Exception {
        MyKitKit.freshStart();
        MakeupEditActivity editor = MyKitKit.openEditor();
        MyKitKit.tap(editor.findViewById(R.id.btn_mykit));
        RecyclerView tab = editor.findViewById(R.id.rv_mykit_menu);
        // An empty tab is shown by a separate empty view, not by the list alone.
        assertEquals(0, tab.getChildCount());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rv_mykit_menu_empty).getVisibility());

        MyKitKit.tap(editor.findViewById(R.id.btn_manage));
        // The editor starts Manage for a result; the recorded request keeps the intent and its
        // extras, which are used to build Manage.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        ActivityController<MakeupMykitManageActivity> mc =
                Robolectric.buildActivity(MakeupMykitManageActivity.class, started.intent).setup();
        Activity manage = mc.get();
        MyKitKit.settle();
        // the store opens on its first category, retouch
        ViewPager pager = manage.findViewById(R.id.viewpager);
        // The page is taken from getCurrentItem, so the test follows whichever category the store
        // opens on.
        RecyclerView store = ((FunctionStorePagerAdapter) pager.getAdapter()).getFragments().get(pager.getCurrentItem())
                .getView().findViewById(R.id.recyclerview);
        MyKitKit.settleUntil(() -> store.getChildCount() > 0);
        String name = ((TextView) store.getChildAt(0).findViewById(R.id.centerName)).getText().toString();
        Finger.tap(store.getChildAt(0));
        MyKitKit.settle();
        Finger.tap(manage.findViewById(R.id.btn_ok));
        MyKitKit.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());

        // Robolectric does not destroy a finishing activity by itself, so the test ends Manage's
        // lifecycle before returning the result.
        assertTrue(manage.isFinishing());
        mc.pause().stop().destroy();
        // receiveResult matches the request by its intent and delivers the code and data to the
        // editor's onActivityResult.
        shadowOf(editor).receiveResult(started.intent, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        MyKitKit.frame();
        assertEquals(1, tab.getChildCount());
        assertEquals(name, ((TextView) tab.getChildAt(0).findViewById(R.id.tv_filter)).getText().toString());
        // A filled kit hides the empty view with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.rv_mykit_menu_empty).getVisibility());

        MyKitKit.tap(tab.getChildAt(0));
        // The tool's screen is added only after the bar's slide ends, so the fragment check must
        // follow endBarSlide.
        MyKitKit.endBarSlide(editor);
        boolean opened = false;
        // The flag is OR-ed over every child fragment, so the check does not depend on the Magic
        // screen's position in the list.
        for (Object f : editor.getContainer().getChildFragmentManager().getFragments()) {
            opened |= f instanceof BeautyMagicFragment;
        }
        assertTrue("the kit's Magic function opens its screen", opened);
    }
}
