/*
 * Robolectric tests of the camera screen's zoom, its storage prompt and the back key. The zoom bar
 * shows only on the back camera: its progress from 0 to 4 is expected to match the camera's zoom
 * factor read through CameraKit.cameraInfo, and a value set there must survive a switch to the
 * selfie camera and back. A two-finger pinch is built from raw MotionEvents sent through the
 * activity and must zoom in and move the bar to match. Other tests answer a denied storage request
 * with a hand-made result, and press back twice to close the beauty panel and then the screen.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.MagicFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Zoom on the back camera, the storage permission asked by the gallery shortcut, and back. */
@RunWith(RobolectricTestRunner.class)
public class CameraZoomTest {
    /**
     * Destroying the screen after each test keeps its components from reacting to the next test's
     * events.
     */
    @After
    public void closeCamera() {
        CameraKit.close();
    }

    @Test
    public void zoomBarZoomsTheBackCameraAndKeepsItsZoom() throws Exception {
        MakeupCameraActivity camera = CameraKit.open().get();
        View zoomer = CameraKit.view(camera, R.id.camer_zoomer_ll);
        // The screen opens on the front camera, where the zoom bar is hidden.
        assertEquals("no zoom on the selfie camera", View.GONE, zoomer.getVisibility());
        // The switch button turns to the back camera; settle waits for the reopening work to
        // finish before the bar is checked.
        CameraKit.click(camera, R.id.layout_camera_switch);
        CameraKit.settle();
        assertEquals(View.VISIBLE, zoomer.getVisibility());
        SeekBar bar = (SeekBar) CameraKit.view(camera, R.id.camer_zoomer_sb);
        // A maximum of 4 gives five steps, 0 to 4; below, progress 3 is expected to read back as
        // zoom factor 3.0.
        assertEquals(4, bar.getMax());

        // The user drags the zoom bar to 3.
        bar.setProgress(3);
        // setProgress reports its change as not from the user, so the listener is called directly
        // with fromUser true, as a drag would deliver it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 3, true);
        CameraKit.idle();
        // The open camera's zoom factor must match the progress: 3 reads back as 3.0 within 0.001.
        assertEquals(3f, CameraKit.cameraInfo(camera).m(), 0.001f);

        // Selfie camera and back again: the zoom comes back with it.
        CameraKit.click(camera, R.id.layout_camera_switch);
        CameraKit.settle();
        // Back on the selfie camera the bar is hidden again.
        assertEquals(View.GONE, zoomer.getVisibility());
        CameraKit.click(camera, R.id.layout_camera_switch);
        CameraKit.settle();
        // After the second switch the back camera must reopen at zoom 3 and the bar still show 3,
        // so the zoom is kept across both switches.
        assertEquals(3f, CameraKit.cameraInfo(camera).m(), 0.001f);
        assertEquals(3, bar.getProgress());
    }

    @Test
    public void twoFingerPinchOnThePreviewZoomsTheBackCameraIn() throws Exception {
        MakeupCameraActivity camera = CameraKit.open().get();
        CameraKit.click(camera, R.id.layout_camera_switch);
        CameraKit.settle();
        SeekBar bar = (SeekBar) CameraKit.view(camera, R.id.camer_zoomer_sb);
        // The back camera starts unzoomed, at factor 1.0.
        assertEquals(1f, CameraKit.cameraInfo(camera).m(), 0.001f);

        // Two fingers on the middle of the preview move apart (up and down) across the screen.
        View preview = CameraKit.view(camera, R.id.camera_layout);
        // Window coordinates are what activity.dispatchTouchEvent takes, so x and y end up at the
        // preview's centre in the frame the events use.
        int[] at = new int[2];
        preview.getLocationInWindow(at);
        float x = at[0] + preview.getWidth() / 2f;
        float y = at[1] + preview.getHeight() / 2f;
        // Each finger ends 48% of the preview's height from the centre, so the two end 96% of the
        // height apart.
        float reach = preview.getHeight() * 0.48f;
        long down = SystemClock.uptimeMillis();
        // The first finger goes down alone, 40 px above the centre; with a count of 1 only x0 and
        // y0 are used.
        touch(camera, down, MotionEvent.ACTION_DOWN, x, y - 40, x, y + 40, 1);
        // The pointer index 1 is shifted into the action's index bits, so the event says the
        // second finger, 40 px below the centre, went down.
        touch(camera, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - 40, x, y + 40, 2);
        for (int step = 1; step <= 10; step++) {
            // The half-distance grows linearly from 40 px to reach over ten steps; with a 1000 px
            // preview reach is 480, and step 5 gives 40 + 440 * 5 / 10 = 260.
            float half = 40 + (reach - 40) * step / 10f;
            // Each move comes 20 ms after the last, so the ten moves span 200 ms after the first
            // touch.
            touch(camera, down + step * 20L, MotionEvent.ACTION_MOVE, x, y - half, x, y + half, 2);
        }
        // The second finger lifts at 240 ms at full reach, then the first alone at 260 ms with a
        // count of 1.
        touch(camera, down + 240, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y - reach, x, y + reach, 2);
        touch(camera, down + 260, MotionEvent.ACTION_UP, x, y - reach, x, y + reach, 1);
        // Runs on the main looper what the gesture posted, without moving its clock.
        CameraKit.idle();

        float zoom = CameraKit.cameraInfo(camera).m();
        // Only a lower bound is checked: the pinch must reach at least zoom 2.
        assertTrue("zoomed in: " + zoom, zoom >= 2f);
        // The bar must follow the pinch: its progress equals the integer part of the zoom, so 2.7
        // would give 2.
        assertEquals((int) zoom, bar.getProgress());
        assertEquals(View.VISIBLE, CameraKit.view(camera, R.id.camer_zoomer_ll).getVisibility());
    }

    /** One touch event of a one- or two-finger gesture, through the screen the user touches. */
    private static void touch(Activity activity, long downTime, int action, float x0, float y0, float x1, float y1, int fingers) {
        // One set of properties and coordinates per finger; ids 0 and 1 match the pointer index
        // that the POINTER_DOWN and POINTER_UP actions carry.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] where = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            where[i] = new MotionEvent.PointerCoords();
            where[i].x = i == 0 ? x0 : x1;
            where[i].y = i == 0 ? y0 : y1;
            where[i].pressure = 1f;
            where[i].size = 1f;
        }
        // The same value is passed as down time and event time, so each caller passes the event's
        // own time, and the later events carry later down times too.
        MotionEvent event = MotionEvent.obtain(downTime, downTime, action, fingers, ids, where, 0, 0, 1f, 1f, 0, 0,
                android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
        // Sent through the activity so it travels down the view tree the way a real touch would.
        activity.dispatchTouchEvent(event);
        // Recycling hands the event back to MotionEvent's pool; it must not be used after this
        // line.
        event.recycle();
    }

    @Test
    public void galleryShortcutDeniedStorageShowsTheStorageTip() throws Exception {
        MakeupCameraActivity camera = CameraKit.open().get();
        // Storage is denied after opening, so the gallery shortcut asks for it instead of starting
        // the album.
        shadowOf(camera.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraKit.click(camera, R.id.rl_took_bg);
        // The request shows up as an activity started for result; keeping its intent lets the
        // answer go back to the same request.
        ShadowActivity.IntentForResult ask = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.intent.getAction());
        // The user denies.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED});
        // Hands the denial back as the result of that request intent; the names and results extras
        // are what a permission answer carries.
        shadowOf(camera).receiveResult(ask.intent, Activity.RESULT_OK, answer);
        CameraKit.idle();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the storage tip", tip);
        assertTrue(tip.isShowing());
        // The dialog's message must equal the storage tip string.
        assertEquals(camera.getString(R.string.storage_permission_tip), shadowOf(tip).getMessage().toString());
    }

    @Test
    public void backClosesTheOpenPanelFirstThenTheCamera() throws Exception {
        MakeupCameraActivity camera = CameraKit.open().get();
        CameraKit.click(camera, R.id.rl_camera_magic_container);
        // click has already run the main looper, so the panel is expected to be visible at once.
        assertTrue(camera.getContainer().getComponent(MagicFragment.class).isVisible());
        // The first back must close only the open panel and leave the screen running.
        camera.onBackPressed();
        CameraKit.idle();
        MagicFragment panel = camera.getContainer().getComponent(MagicFragment.class);
        // Either a removed or a hidden panel counts as closed.
        assertTrue("the beauty panel closed", panel == null || !panel.isVisible());
        assertFalse(camera.isFinishing());

        // With no panel left open, the second back finishes the screen.
        camera.onBackPressed();
        CameraKit.idle();
        assertTrue(camera.isFinishing());
    }
}
