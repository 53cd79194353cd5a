/*
 * Drives the camera's filter panel and the store dialog it opens by tapping real views, against an
 * AppServer that serves the filter config and pack files. openFilters starts MakeupCameraActivity
 * with permissions and mounted storage and opens the panel. openStore taps the panel's More row,
 * and openCard switches the store to its free page and taps a pack's preview to open its card. The
 * first test downloads and uses pack 101, then fails pack 102's files and checks that the card
 * resets. The second recovers from a failed config load through the store's try-again view; each
 * test calls FilterKit.freshProcess before starting its server.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.callback.FilterConfigManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.effect.data.FilterGroupManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterStoreCardFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterStoreDialogFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterStorePagerFragment;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** The filter store, opened from the camera's filter panel: a pack downloads into place and is used; a failed download resets its card. */
@RunWith(RobolectricTestRunner.class)
public class FilterStoreTest {
    private AppServer server;

    @After
    public void tearDown() {
        // The server is created inside each test, so a test that fails before starting it leaves
        // this field null.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text, or null if none
     * does; contentEquals compares characters, so styled text from getText still matches.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the panel's "More" row; returns the store it opens. */
    private static FilterStoreDialogFragment openStore(FilterFragment filters) throws Exception {
        View list = filters.getView().findViewById(R.id.rv_camera_filter_container);
        // Rows are bound only after the config arrives, so the label is polled for rather than
        // looked up once.
        FilterKit.waitFor("the More row", () -> withText(list, "More") != null);
        View row = withText(list, "More");
        // Climbs from the matched TextView to the list's direct child, the row that receives the
        // tap.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // Runs everything due on the main looper within the next 600 ms of its clock, so work the
        // panel has delayed is done before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Finger.tap(row);
        FilterKit.idle();
        // The store is found by the tag it was added under; a null result fails the assert below.
        FilterStoreDialogFragment store = (FilterStoreDialogFragment) filters.getChildFragmentManager().findFragmentByTag("FilterStoreComponent");
        assertNotNull("the store", store);
        return store;
    }

    /** Taps a pack's preview on the store's free page; returns the card it opens. */
    private static FilterStoreCardFragment openCard(FilterStoreDialogFragment store, String pack) throws Exception {
        // Scans every child fragment and keeps the last pager whose filter_store_type_tag argument
        // is 2, the free page.
        FilterStorePagerFragment free = null;
        for (Fragment f : store.getChildFragmentManager().getFragments()) {
            if (f instanceof FilterStorePagerFragment && f.getArguments().getInt("filter_store_type_tag") == 2) {
                free = (FilterStorePagerFragment) f;
            }
        }
        assertNotNull("the free page", free);
        // the store opens on its first tab; the user taps Free
        Finger.tap(withText(store.getView().findViewById(R.id.filter_store_indicator),
                store.getString(R.string.filter_store_category_name_free)));
        // the page slides in over frames, which Robolectric leaves to the test to draw
        View screen = store.getView().getRootView();
        // The bitmap matches the root view's size, so each draw covers the whole tree while the
        // clock steps 16 ms at a time.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // 20 frames of 16 ms move the main looper's clock 320 ms in all.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
        FilterStorePagerFragment page = free;
        FilterKit.waitFor("pack " + pack + " listed", () -> withText(page.getView(), pack) != null);
        View item = withText(page.getView(), pack);
        // Climbs from the pack's name to the nearest ancestor that contains the preview image,
        // which is the pack's item.
        while (item.findViewById(R.id.filter_store_preview_iv) == null) {
            item = (View) item.getParent();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Finger.tap(item.findViewById(R.id.filter_store_preview_iv));
        FilterKit.idle();
        // The card is looked up among the page's child fragments, not the store's.
        FilterStoreCardFragment card = (FilterStoreCardFragment) page.getChildFragmentManager().findFragmentByTag("FilterStoreCardFragment");
        assertNotNull("the card of " + pack, card);
        return card;
    }

    /**
     * The card's action label serves as its state: the download label before a download, the use
     * label once the pack is in place.
     */
    private static String button(FilterStoreCardFragment card) {
        return ((TextView) card.getView().findViewById(R.id.filter_store_card_unlock_tv)).getText().toString();
    }

    /** The camera on this test's server, then its filter panel. */
    private static FilterFragment openFilters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers external storage with 1,000,000 blocks, 500,000 free and 500,000 available, so
        // space queries on that directory return these values.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        // setup() drives the activity through create, start and resume before the panel is tapped.
        MakeupCameraActivity camera = Robolectric.buildActivity(MakeupCameraActivity.class,
                new Intent(app, MakeupCameraActivity.class)).setup().get();
        FilterKit.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Finger.tap(camera.findViewById(R.id.rl_camera_filter_container));
        FilterKit.idle();
        // The panel is a child of the camera's container fragment and is added under its own class
        // name.
        FilterFragment filters = (FilterFragment) camera.getContainer().getChildFragmentManager()
                .findFragmentByTag(FilterFragment.class.getName());
        assertNotNull("the filter panel", filters);
        return filters;
    }

    @Test
    public void packDownloadsIntoPlaceAndIsUsedAndAFailedDownloadResetsTheCard() throws Exception {
        FilterKit.freshProcess();
        server = AppServer.start().useAsAppHost();
        FilterFragment filters = openFilters();
        MakeupCameraActivity camera = (MakeupCameraActivity) filters.getActivity();
        // The panel loads the filter config from the server.
        FilterKit.waitFor("the server config", () -> FilterConfigManager.INSTANCE.getGroup(101) != null
                && !FilterConfigManager.INSTANCE.isLoading());

        // "Get more" opens the store.
        FilterStoreDialogFragment store = openStore(filters);
        FilterStoreCardFragment card = openCard(store, "Film");
        assertEquals(camera.getString(R.string.action_download_now), button(card));
        Finger.tap(card.getView().findViewById(R.id.filter_store_card_unlock_btn));
        FilterKit.idle();
        // Pack 101 unpacks into a folder named by its id under the manager's base dir, with one
        // subfolder per filter, such as 1011 and 1012.
        File packDir = new File(FilterConfigManager.INSTANCE.baseDir(), "101");
        // The label becomes the use label once the pack is in place, so this wait marks the end of
        // the download.
        FilterKit.waitFor("the pack in place", () -> camera.getString(R.string.filtercollection_use_button).equals(button(card)));
        assertTrue(new File(packDir, "1011/filterConfig.plist").isFile());
        assertTrue(new File(packDir, "1012/lut.png").isFile());
        assertTrue(FilterConfigManager.INSTANCE.isPackDownloaded(101));
        // Counts requests under /files/filters/101_: exactly two were fetched for this pack.
        assertEquals(2, server.received().stream().filter(r -> r.path.startsWith("/files/filters/101_")).count());

        // The panel's filter reads its material from the unpacked pack.
        assertTrue(new File(FilterGroupManager.findFilterById(1011).getPlistPath()).isFile());
        // Use, once the panel lists the pack: the card closes and the panel selects the pack's first filter.
        FilterKit.waitFor("the panel lists the pack", () -> withText(filters.getView(), "Film") != null);
        // Same button as the download tap, now carrying the use label.
        Finger.tap(card.getView().findViewById(R.id.filter_store_card_unlock_btn));
        FilterKit.idle();
        assertFalse(card.isAdded());
        assertFalse("the store closes", store.isAdded());
        // 1011 is the pack's first filter, so using the pack stores it as the camera's filter id.
        assertEquals(1011, BeautyConfig.getFilterId(camera));

        // The store again, for the next pack.
        store = openStore(filters);

        // A failed download: the toast, the card back to "Download now", nothing in place.
        server.failPath("/files/filters/102_*");
        // The wildcard failure is set before the card opens, so every file under
        // /files/filters/102_ fails when fetched.
        FilterStoreCardFragment failed = openCard(store, "Sunset");
        Finger.tap(failed.getView().findViewById(R.id.filter_store_card_unlock_btn));
        // ShadowToast keeps the latest toast's text, which is polled until it equals the
        // download_failed string.
        FilterKit.waitFor("the failure", () -> camera.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()));
        FilterKit.waitFor("the card reset", () -> camera.getString(R.string.action_download_now).equals(button(failed)));
        assertFalse(FilterConfigManager.INSTANCE.isPackDownloaded(102));
        // Not even a folder for 102 exists, so the failed download left no partial files under the
        // base dir.
        assertFalse(new File(FilterConfigManager.INSTANCE.baseDir(), "102").exists());
    }

    @Test
    public void tryAgainLoadsTheConfigAfterAFailedLoad() throws Exception {
        FilterKit.freshProcess();
        server = AppServer.start().useAsAppHost();
        // The config path fails before the camera opens, so the panel's first load ends in the
        // failed state.
        server.failPath("/filterApi/getFilterInfo");
        FilterFragment filters = openFilters();
        FilterKit.waitFor("the failed load", FilterConfigManager.INSTANCE::isLoadFailed);
        // With the load failed, the store shows its try-again view.
        View tryAgain = openStore(filters).getView().findViewById(R.id.filter_store_try_again_fl);
        assertEquals(View.VISIBLE, tryAgain.getVisibility());

        server.clearFailures();
        // The tap loads the config again, and this time the server answers normally.
        Finger.tap(tryAgain);
        FilterKit.waitFor("the server config", () -> FilterConfigManager.INSTANCE.getGroup(101) != null);
        // The view reference taken before the tap is the one checked, and it must turn GONE once
        // the config arrives.
        FilterKit.waitFor("try-again hidden", () -> tryAgain.getVisibility() == View.GONE);
    }
}
