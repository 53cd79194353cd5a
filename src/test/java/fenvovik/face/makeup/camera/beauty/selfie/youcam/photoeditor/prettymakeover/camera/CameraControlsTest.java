/*
 * Opens the camera screen through CameraKit and clicks its controls one at a time. After each
 * click the test checks CameraConfig or BeautyConfig, the state of the bottom or title component,
 * or a view's visibility. Toggles and cycles are clicked round until they come back to their
 * starting value. Time is moved forward with CameraKit.pass and results are polled with waitFor.
 * CameraKit.close runs after each test.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraBottomComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraTitleComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BeautyConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.CameraConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera's controls: timer, flash, switch, ratio, grid lines, close. */
@RunWith(RobolectricTestRunner.class)
public class CameraControlsTest {
    @After
    public void closeCamera() {
        CameraKit.close();
    }

    @Test
    public void timerCountsDownThenShoots() throws Exception {
        MakeupCameraActivity camera = CameraKit.open().get();
        // Auto save is switched on before shooting, because the timer check counts the photos that
        // were saved.
        CameraKit.setting(camera, R.id.sw_auto_save, true);
        CameraKit.click(camera, R.id.layout_timing);
        // One click on the timer gives type 3.
        assertEquals(3, CameraConfig.getTakePhotoType(camera));
        Finger.tap(CameraKit.view(camera, R.id.iv_take_picture));
        CameraKit.idle();
        CameraBottomComponent bottom = camera.getContainer().getComponent(CameraBottomComponent.class);
        // One second into the countdown.
        CameraKit.pass(1000);
        assertEquals("nothing taken during the countdown", 0, CameraKit.savedPhotos().length);
        // 3.5 s in all, past the 3 s countdown.
        CameraKit.pass(2500);
        CameraKit.waitFor("the timed photo", () -> CameraKit.savedPhotos().length == 1);
        // The bottom component is no longer in the middle of a shot once the photo is saved.
        assertFalse(bottom.isTakingPicture());
        // 3 s -> 5 s -> off.
        CameraKit.click(camera, R.id.layout_timing);
        CameraKit.click(camera, R.id.layout_timing);
        // 0 means the timer is off.
        assertEquals(0, CameraConfig.getTakePhotoType(camera));
    }

    @Test
    public void flashSwitchAndRatioChangeTheCamera() throws Exception {
        MakeupCameraActivity camera = CameraKit.open().get();
        CameraBottomComponent bottom = camera.getContainer().getComponent(CameraBottomComponent.class);
        CameraTitleComponent title = camera.getContainer().getComponent(CameraTitleComponent.class);
        assertTrue("the selfie camera opens first", bottom.isCameraFront());
        // Front: the screen flash is a stored setting.
        boolean frontFlash = CameraConfig.isFrontFlash(camera);
        CameraKit.click(camera, R.id.layout_front_flash);
        assertNotEquals(frontFlash, CameraConfig.isFrontFlash(camera));
        CameraKit.click(camera, R.id.layout_front_flash);
        assertEquals(frontFlash, CameraConfig.isFrontFlash(camera));

        CameraKit.click(camera, R.id.layout_camera_switch);
        CameraKit.settle();
        assertFalse("the back camera", bottom.isCameraFront());
        // The back camera shows its own flash control.
        assertEquals(View.VISIBLE, CameraKit.view(camera, R.id.layout_flash).getVisibility());
        assertEquals("off", title.getCurrentFlashMode());
        CameraKit.click(camera, R.id.layout_flash);
        assertEquals("the first tap turns the flash on", "on", title.getCurrentFlashMode());

        // The second argument is the default returned when no ratio is stored yet.
        String ratio = CameraConfig.getCameraString(camera, "CAMERA_ASPECTRATIO", "[AspectRatio 4:3]");
        CameraKit.click(camera, R.id.rl_camera_ratio_container);
        CameraKit.settle();
        assertNotEquals(ratio, CameraConfig.getCameraString(camera, "CAMERA_ASPECTRATIO", "[AspectRatio 4:3]"));
        // Three ratios in turn: two more taps come back to the first.
        CameraKit.click(camera, R.id.rl_camera_ratio_container);
        CameraKit.click(camera, R.id.rl_camera_ratio_container);
        CameraKit.settle();
        // Three clicks in all bring the stored ratio back to where it started.
        assertEquals(ratio, CameraConfig.getCameraString(camera, "CAMERA_ASPECTRATIO", "[AspectRatio 4:3]"));
    }

    @Test
    public void gridLinesFromTheSettingsPopupAndCloseFinishes() throws Exception {
        MakeupCameraActivity camera = CameraKit.open().get();
        // The starting value is read here so the test holds whether grid lines begin on or off.
        boolean grid = BeautyConfig.isGridLineEnabled(camera);
        CameraKit.click(camera, R.id.layout_camera_more);
        // The latest popup is the settings popup that the more button just opened.
        PopupWindow popup = shadowOf(camera.getApplication()).getLatestPopupWindow();
        Finger.tap(popup.getContentView().findViewById(R.id.b_grid_line_layouy));
        CameraKit.idle();
        assertEquals(!grid, BeautyConfig.isGridLineEnabled(camera));
        // If grid lines were on, the tap hides the grid view; if they were off, it shows it.
        assertEquals(grid ? View.INVISIBLE : View.VISIBLE, CameraKit.view(camera, R.id.camera_grid_line).getVisibility());
        popup.dismiss();

        CameraKit.click(camera, R.id.cancel_layout);
        // The close control ends the camera screen.
        assertTrue(camera.isFinishing());
    }
}
