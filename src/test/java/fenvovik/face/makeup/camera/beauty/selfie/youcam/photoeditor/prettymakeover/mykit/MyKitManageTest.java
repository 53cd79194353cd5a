/*
 * Each test drives the kit-management activity through Robolectric the way a user would: it
 * reloads the saved kit, opens the activity, switches store pages by tapping tabs, taps grid cells
 * to add functions, and reads the kit back from its on-screen list. Saving is checked twice: once
 * through the activity's RESULT_OK, then by reloading the manager's models, so the order shown and
 * the order written must agree. The controller and activity fields are shared by open(), the
 * helpers and close(), so open() must run before any helper. All waiting goes through MyKitKit's
 * settle helpers, because the store's work runs on the app's pools and the main looper.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.mykit;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.FunctionStorePagerAdapter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MakeupMykitManageActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel;

/** Manage: the function store by category, adding, removing and reordering the kit, and saving it. */
@RunWith(RobolectricTestRunner.class)
public class MyKitManageTest {
    /**
     * Set only by open(); a test that never opens the activity leaves it null, and close() then
     * skips teardown.
     */
    private ActivityController<MakeupMykitManageActivity> controller;
    private Activity manage;

    private void open() throws Exception {
        // screen frames 1 ms apart, as MyKitKit's frame() steps
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        // setup() takes the activity through create, start and resume. The settle that follows
        // lets the store's pooled loading reach the main thread before any tab is tapped.
        controller = Robolectric.buildActivity(MakeupMykitManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MakeupMykitManageActivity.class)).setup();
        manage = controller.get();
        MyKitKit.settle();
    }

    /** Its screens leave the (process-wide) event bus, as when Android destroys the activity. */
    @After
    public void close() {
        // Pause, stop, destroy follow the lifecycle order; destroy is the step that takes the
        // screens off the bus.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** The grid of the store page for a category (0 retouch, 1 tools, 2 makeup, 3 filter), shown by tapping its tab. */
    private RecyclerView storePage(int category) throws Exception {
        // The indicator's children are used as tabs in order, so a category index must equal its
        // tab's child position.
        ViewGroup tabs = manage.findViewById(R.id.function_store_indicator);
        Finger.tap(tabs.getChildAt(category));
        // The page slides in over 250 ms of frames; Robolectric draws none, so the test draws them.
        android.view.View screen = manage.getWindow().getDecorView();
        // A single bitmap is reused for all 20 draws and the pixels are never read; drawing exists
        // only to step the slide. 20 × 16 ms = 320 ms, which exceeds the 250 ms slide.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(new android.graphics.Canvas(frame));
        }
        MyKitKit.settle();
        androidx.viewpager.widget.ViewPager pager = manage.findViewById(R.id.viewpager);
        // This fails here if the tap did not move the pager, instead of letting the test read
        // another page's grid.
        assertEquals(category, pager.getCurrentItem());
        FunctionStorePagerAdapter pages = (FunctionStorePagerAdapter) pager.getAdapter();
        // The adapter's fragment list is indexed by category, the same index as the tab.
        android.view.View page = pages.getFragments().get(category).getView();
        RecyclerView grid = page.findViewById(R.id.recyclerview);
        // The grid can still be empty after settle; the wait ends once one cell is laid out, so
        // getChildAt in add() does not return null.
        MyKitKit.settleUntil(() -> grid.getChildCount() > 0);
        return grid;
    }

    private void add(RecyclerView grid, int position) throws Exception {
        // position is a child index among the cells laid out on screen, not an adapter position,
        // so only visible cells can be added.
        Finger.tap(grid.getChildAt(position));
        MyKitKit.settle();
    }

    private List<String> kitNames() {
        RecyclerView kit = manage.findViewById(R.id.mt_recycler);
        return names(kit);
    }

    /**
     * Labels are read from laid-out children in child order, so an item scrolled out of view would
     * be missing from the list.
     */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView label = list.getChildAt(i).findViewById(R.id.label_txt);
            out.add(label.getText().toString());
        }
        return out;
    }

    private static List<String> savedNames() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A new process: MykitInitTask loads the kit from files/Mykit.
        MyKitManager.getInstance().loadModels();
        List<String> out = new ArrayList<>();
        for (BaseFunctionModel m : MyKitManager.getInstance().getModels()) out.add(m.getFunctionName(ctx));
        return out;
    }

    private void save() throws Exception {
        Finger.tap(manage.findViewById(R.id.btn_ok));
        MyKitKit.settle();
        // Every test that saves also confirms that the activity reported success to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
    }

    @Test
    public void addsFromTwoCategoriesAndSaves() throws Exception {
        MyKitKit.freshStart();
        open();
        RecyclerView retouch = storePage(0);
        // The store cell's name is read before the tap so it can be matched against the kit's
        // label for the same function.
        String first = ((android.widget.TextView) retouch.getChildAt(0).findViewById(R.id.centerName)).getText().toString();
        add(retouch, 0);
        RecyclerView tools = storePage(1);
        String tool = ((android.widget.TextView) tools.getChildAt(2).findViewById(R.id.centerName)).getText().toString();
        add(tools, 2);
        // Adds append in tap order: retouch cell 0 first, then tools cell 2.
        assertEquals(Arrays.asList(first, tool), kitNames());
        // the store marks what is in the kit
        assertEquals(android.view.View.VISIBLE, tools.getChildAt(2).findViewById(R.id.selectTag).getVisibility());
        save();
        assertEquals(Arrays.asList(first, tool), savedNames());
    }

    @Test
    public void filterTipShowsWhenAFilterIsAdded() throws Exception {
        MyKitKit.freshStart();
        open();
        RecyclerView filters = storePage(3);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The expected count of 1 assumes the reloaded kit starts empty.
        add(filters, 1);
        assertEquals(manage.getString(R.string.my_kit_filter_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(1, kitNames().size());
    }

    @Test
    public void removesFromKitAndSaves() throws Exception {
        MyKitKit.freshStart();
        open();
        RecyclerView retouch = storePage(0);
        add(retouch, 0);
        add(retouch, 1);
        List<String> two = kitNames();
        RecyclerView kit = manage.findViewById(R.id.mt_recycler);
        // Deleting the first of two leaves only the second: [A, B] becomes [B], which is
        // two.subList(1, 2).
        Finger.tap(kit.getChildAt(0).findViewById(R.id.del_btn));
        MyKitKit.settle();
        assertEquals(two.subList(1, 2), kitNames());
        save();
        assertEquals(two.subList(1, 2), savedNames());
    }

    @Test
    public void dragReordersAndTheOrderHoldsAfterRestart() throws Exception {
        MyKitKit.freshStart();
        open();
        RecyclerView retouch = storePage(0);
        add(retouch, 0);
        add(retouch, 1);
        add(retouch, 2);
        List<String> abc = kitNames();
        // Three distinct names are needed; with a duplicate, a moved item could look unmoved.
        assertEquals(3, new java.util.HashSet<>(abc).size());
        RecyclerView kit = manage.findViewById(R.id.mt_recycler);
        int w = kit.getChildAt(0).getWidth();
        float y = kit.getChildAt(0).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Coordinates are relative to the kit list: the press lands at the centre of its first
        // item.
        kit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 2f, y, 0));
        // a long press picks the first item up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 50));
        float x = w / 2f;
        // 24 steps of w/10 move the finger 2.4 item widths, from 0.5w to 2.9w, so the held item
        // passes the other two. Move times run from t+600 to t+968 ms, after the long press and
        // before the up at t+1000.
        for (int step = 0; step < 24; step++) {
            x += w / 10f;
            kit.dispatchTouchEvent(MotionEvent.obtain(t, t + 600 + step * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        kit.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
        MyKitKit.settle();
        // A dragged to the end: [A, B, C] becomes [B, C, A].
        List<String> bca = Arrays.asList(abc.get(1), abc.get(2), abc.get(0));
        assertEquals(bca, kitNames());
        save();
        assertEquals(bca, savedNames());
    }
}
