/*
 * Robolectric tests that open the camera screen through CameraKit, drive it with taps and
 * hand-made permission answers, then check what it shows or starts: the filter fragment in the
 * container's child fragment manager, the album activity or a permission request from the gallery
 * shortcut, and the camera-permission dialog. Each test opens its own screen, and the @After hook
 * closes it again.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album.MakeupAlbumActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.PVCameraComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.fragment.FilterFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The filter panel, the gallery shortcut and the camera permission dialog. */
@RunWith(RobolectricTestRunner.class)
public class CameraPanelsTest {
    /**
     * Runs after every test, pass or fail, so the screen CameraKit.open built is paused, stopped
     * and destroyed before the next test opens another.
     */
    @After
    public void closeCamera() {
        CameraKit.close();
    }

    @Test
    public void filterPanelOpensWithTheFilters() throws Exception {
        MakeupCameraActivity camera = CameraKit.open().get();
        // click first moves the looper clock 600 ms so the tap gets past the app's fast-click
        // guard; settle then waits until the pools and the main looper are idle, so the panel is
        // in place before it is looked up.
        CameraKit.click(camera, R.id.rl_camera_filter_container);
        CameraKit.settle();
        // The panel is looked up with its class name as the fragment tag; null here means it was
        // never added.
        FilterFragment filters = (FilterFragment) camera.getContainer().getChildFragmentManager().findFragmentByTag(FilterFragment.class.getName());
        assertNotNull("the filter panel", filters);
        assertTrue(filters.isVisible());
    }

    @Test
    public void galleryShortcutOpensTheAlbumOrAsksForStorage() throws Exception {
        MakeupCameraActivity camera = CameraKit.open().get();
        // open granted camera and both storage permissions, so this tap is expected to start the
        // album directly.
        CameraKit.click(camera, R.id.rl_took_bg);
        Intent album = shadowOf(camera).getNextStartedActivity();
        assertEquals(MakeupAlbumActivity.class.getName(), album.getComponent().getClassName());
        // The default false makes a missing extra fail the assertion, not just a false one.
        assertTrue(album.getBooleanExtra("ALBUM_FROM_CAMERA", false));

        // Write storage is denied only after opening, so the second tap of the same shortcut must
        // take the permission path instead.
        shadowOf(camera.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A second click moves the clock another 600 ms, so the guard does not drop this tap as a
        // double tap.
        CameraKit.click(camera, R.id.rl_took_bg);
        Intent ask = shadowOf(camera).getNextStartedActivity();
        // Robolectric records a permission request as a started activity carrying this action, so
        // it is read like any other started intent.
        assertEquals("no album, the permission is asked", PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
    }

    @Test
    public void deniedCameraPermissionShowsItsDialogWhoseCloseLeaves() throws Exception {
        // Only CAMERA is denied; both storage permissions stay granted.
        MakeupCameraActivity camera = CameraKit.open(Manifest.permission.CAMERA).get();
        // Moving the looper clock 400 ms lets delayed posts run, after which the camera request is
        // expected to have been started.
        CameraKit.pass(400);
        Intent ask = shadowOf(camera).getNextStartedActivity();
        assertEquals(Manifest.permission.CAMERA, ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // The user denies.
        camera.getContainer().getComponent(PVCameraComponent.class).onRequestPermissionsResult(1,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // Runs what the denied result posted to the main thread, so the dialog is showing before
        // it is read.
        CameraKit.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(camera.getString(R.string.no_permission_prompt_camera_title), shadowOf(dialog).getTitle().toString());
        // The negative button is the dialog's close, which is expected to finish the screen rather
        // than ask again.
        Finger.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        CameraKit.idle();
        // isFinishing turns true as soon as finish() is called, so no further lifecycle steps are
        // needed to see the screen leave.
        assertTrue(camera.isFinishing());
    }
}
