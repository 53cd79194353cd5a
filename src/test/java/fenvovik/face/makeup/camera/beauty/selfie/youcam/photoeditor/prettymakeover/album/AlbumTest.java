/*
 * Drives the album screen through Robolectric over photos placed with AlbumMedia. Before each test
 * the store is installed empty and a static debounce time is cleared. Each test then adds photos,
 * starts the album, waits for the folder list and taps through to the intent for the editor. The
 * album loads in the background, so the tests poll with waitFor and settle, which idle the main
 * looper and sleep in real time, instead of asserting straight after start. In every case here the
 * list starts with a built-in Models row, so it holds one more row than there are photo folders.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.library.common.util.FastClickUtil;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The album as home's select-photo button opens it, over photos put into MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs first so that each test starts on a fresh, empty table.
        AlbumMedia.install();
        // The debounce time is static and the test clock restarts each test.
        Field last = FastClickUtil.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        // The field is static, so null stands for the instance. A time left over from an earlier
        // test could be later than the restarted clock and swallow the first tap.
        last.setLong(null, 0L);
    }

    @Test
    public void tappedPhotoOpensEditorWithItsPath() throws Exception {
        // Trip gets two photos (1000 and 3000 s) and Other gets one (2000 s); the list below is
        // expected as Models, Trip, Other.
        AlbumMedia.addPhoto("DCIM/Trip", "old.jpg", 300, 400, 1000);
        String newest = AlbumMedia.addPhoto("DCIM/Trip", "new.jpg", 400, 300, 3000);
        AlbumMedia.addPhoto("Pictures/Other", "x.jpg", 200, 200, 2000);

        MakeupAlbumActivity album = startAlbum();
        // First use: the album asks for storage, the user allows it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(album).getLastRequestedPermission().requestedPermissions[0]);
        // The list does not exist until storage is granted.
        assertNull(album.findViewById(R.id.rv_album));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric shows no system dialog, so the result is delivered by hand. The grant above
        // comes first so that a permission check inside the album agrees with the result.
        album.onRequestPermissionsResult(MakeupAlbumActivity.REQUEST_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView buckets = album.findViewById(R.id.rv_album);
        // Three rows: Models plus the two folders.
        waitFor(() -> buckets.getChildCount() == 3);
        assertEquals("Models", text(buckets.getChildAt(0), R.id.tv_album_name));
        assertEquals("Trip", text(buckets.getChildAt(1), R.id.tv_album_name));
        // Trip's two photos.
        assertEquals("2", text(buckets.getChildAt(1), R.id.tv_album_count));
        assertEquals("Other", text(buckets.getChildAt(2), R.id.tv_album_name));

        // Row 1 is Trip.
        Intent editor = openFirstOfTwo(album, buckets.getChildAt(1));
        assertEquals(MakeupEditActivity.class.getName(), editor.getComponent().getClassName());
        // The path is the same absolute path that addPhoto returned for the 3000 s photo.
        assertEquals(newest, editor.getStringExtra(MakeupEditActivity.EXTRA_PATH));
    }

    @Test
    public void folderOpensItsOwnPhotosBesideALikeNamedFolder() throws Exception {
        // Two folders whose names differ in one character, each a bucket of its own; Trip_A holds
        // two photos and Trip-A one.
        AlbumMedia.addPhoto("DCIM/Trip-A", "other.jpg", 300, 300, 1000);
        AlbumMedia.addPhoto("DCIM/Trip_A", "old.jpg", 300, 400, 2000);
        String newest = AlbumMedia.addPhoto("DCIM/Trip_A", "new.jpg", 400, 300, 3000);
        // Granted before start, so the album asks for nothing and loads at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MakeupAlbumActivity album = startAlbum();
        RecyclerView buckets = album.findViewById(R.id.rv_album);
        waitFor(() -> buckets.getChildCount() == 3);
        assertEquals("Trip_A", text(buckets.getChildAt(1), R.id.tv_album_name));

        Intent editor = openFirstOfTwo(album, buckets.getChildAt(1));
        // Trip-A's photo must not be in the grid: the grid holds only two photos, and the first is
        // Trip_A's newest.
        assertEquals(newest, editor.getStringExtra(MakeupEditActivity.EXTRA_PATH));
    }

    /** The user taps the folder, sees its two photos and taps the newest: the editor that starts. */
    private Intent openFirstOfTwo(MakeupAlbumActivity album, View folder) {
        Finger.tap(folder);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = album.findViewById(R.id.album_grid);
        // The grid fills in the background after the tap.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // The grid tap comes 600 ms after the folder tap, outside the window in which the album
        // drops taps.
        userPause();
        // A fresh item view is built for position 0 and passed with position and id 0, as a finger
        // tap on the first cell would.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void modelPhotoOpensEditorInModelMode() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MakeupAlbumActivity album = startAlbum();
        RecyclerView buckets = album.findViewById(R.id.rv_album);
        // With no photos the only row is Models.
        waitFor(() -> buckets.getChildCount() == 1);

        Finger.tap(buckets.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
        GridView models = album.findViewById(R.id.gv_model);
        assertEquals(4, models.getAdapter().getCount());
        // Position and id 2, the third model; the editor must receive 2 as its model index.
        models.performItemClick(models.getAdapter().getView(2, null, models), 2, 2);

        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(MakeupEditActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra(MakeupEditActivity.EXTRA_FROM_MODEL_PHOTO, false));
        assertEquals(2, editor.getIntExtra(MakeupEditActivity.EXTRA_MODEL_SELECT, -1));
    }

    @Test
    public void emptyAlbumShowsOnlyTheModels() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MakeupAlbumActivity album = startAlbum();
        RecyclerView buckets = album.findViewById(R.id.rv_album);
        waitFor(() -> buckets.getChildCount() == 1);
        // waitFor stops as soon as one row shows, so a load that finishes late could still add
        // rows; settle lets it finish before the recount.
        settle();
        assertEquals(1, buckets.getChildCount());
        assertEquals("Models", text(buckets.getChildAt(0), R.id.tv_album_name));
    }

    @Test
    public void deniedStorageShowsTheTipAndNoAlbum() throws Exception {
        AlbumMedia.addPhoto("DCIM/Trip", "a.jpg", 300, 300, 1000);
        // Storage is not granted, so the album asks and waits.
        MakeupAlbumActivity album = startAlbum();
        album.onRequestPermissionsResult(MakeupAlbumActivity.REQUEST_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.storage_permission_tip), message.getText().toString());
        assertNull(album.findViewById(R.id.rv_album));
        // The album stays open on denial and only shows the tip.
        assertFalse(album.isFinishing());
    }

    @Test
    public void bucketListReloadsOnlyWhenAFolderChanged() throws Exception {
        String photo = AlbumMedia.addPhoto("DCIM/Trip", "a.jpg", 300, 300, 1000);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MakeupAlbumActivity> controller = albumController();
        RecyclerView buckets = controller.get().findViewById(R.id.rv_album);
        waitFor(() -> buckets.getChildCount() == 2);

        // A row that MediaStore gained without the folder changing: the list is kept.
        File dir = new File(photo).getParentFile();
        // Kept to undo the folder time change made by the next addPhoto.
        long seen = dir.lastModified();
        AlbumMedia.addPhoto("DCIM/Trip", "b.jpg", 300, 300, 2000);
        // MediaStore now has two rows, but the folder looks untouched.
        dir.setLastModified(seen);
        // A full trip away and back, as when another screen covers the album.
        controller.pause().stop().restart().start().resume();
        settle();
        // Still "1": the count read before the second photo is kept.
        assertEquals("1", text(buckets.getChildAt(1), R.id.tv_album_count));

        // The folder changed while the album was away: the list is read again.
        controller.pause();
        // File times are in milliseconds, so this moves the folder 5 s forward.
        dir.setLastModified(seen + 5000);
        controller.resume();
        // The list is read again and Trip now counts both photos.
        waitFor(() -> buckets.getChildCount() == 2 && "2".equals(text(buckets.getChildAt(1), R.id.tv_album_count)));
    }

    @Test
    public void recreatedAlbumKeepsItsPlaceAndBackShowsOnlyTheFolders() throws Exception {
        AlbumMedia.addPhoto("DCIM/Trip", "a.jpg", 300, 300, 1000);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MakeupAlbumActivity> controller = albumController();
        waitFor(() -> ((RecyclerView) controller.get().findViewById(R.id.rv_album)).getChildCount() == 2);

        // Rotated on the folder list: one list, still opening folders.
        controller.recreate();
        settle();
        MakeupAlbumActivity album = controller.get();
        ViewGroup content = album.findViewById(R.id.album_content);
        // After a recreate only one list sits in the content, not a second one beside the first.
        assertEquals(1, content.getChildCount());
        RecyclerView buckets = album.findViewById(R.id.rv_album);
        waitFor(() -> buckets.getChildCount() == 2);
        // Row 1 is Trip.
        Finger.tap(buckets.getChildAt(1));
        settle();
        assertTrue(album.findViewById(R.id.album_grid).isShown());

        // Rotated in the folder, then back: the folder list shows and the grid is hidden.
        controller.recreate();
        settle();
        album = controller.get();
        GridView grid = album.findViewById(R.id.album_grid);
        // The recreated album reopens inside the folder it showed before.
        assertTrue(grid.isShown());
        album.onBackPressed();
        settle();
        // Back leaves the folder for the list; the grid stays in the layout but is hidden.
        assertFalse(grid.isShown());
        assertFalse(album.isFinishing());
    }

    /** Home's openAlbum intent. */
    private MakeupAlbumActivity startAlbum() {
        return albumController().get();
    }

    private ActivityController<MakeupAlbumActivity> albumController() {
        // setup() runs create, start and resume, so the album has asked for, or begun loading, its
        // photos.
        return Robolectric.buildActivity(MakeupAlbumActivity.class, new Intent(app, MakeupAlbumActivity.class)).setup();
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    /** A user's pause between taps (the album drops taps within 500 ms). */
    private static void userPause() {
        // Moves the main looper's clock 600 ms forward and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Lets the background loads finish and post their results. */
    private static void settle() {
        // Ten rounds of idling and a 20 ms sleep, about 200 ms of real time, for the background
        // loads to post their results.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        // At most 200 rounds, about 4 s, stopping as soon as the condition holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        // Runs whatever the last round posted; if the condition still fails, the assert below
        // fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of letting it go on with a shortened wait.
            throw new AssertionError(e);
        }
    }
}
