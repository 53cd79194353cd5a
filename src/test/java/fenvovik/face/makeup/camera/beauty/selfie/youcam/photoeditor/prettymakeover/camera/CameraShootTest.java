/*
 * Robolectric tests of taking a photo on the camera screen, with the auto-save preference set
 * through the settings popup of the "more" button. With auto-save off, the shot opens a review
 * component: its OK button saves in the background and its label turns to the retouch text, after
 * which share starts the save-and-share screen with the saved path, while cancel removes the
 * review and writes nothing. With auto-save on, the shot is written straight into the save folder,
 * and "save original" adds a second file ending in _ori.jpg. The folder is read through
 * CameraKit.savedPhotos, which counts only .jpg files.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;
import android.widget.PopupWindow;
import android.widget.CompoundButton;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CheckPhotoComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupSaveAndShareActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.ImageConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Taking a photo: reviewed and saved, then shared; or saved at once with auto-save. */
@RunWith(RobolectricTestRunner.class)
public class CameraShootTest {
    /**
     * Destroying the screen after each test takes its components off the app's event bus before
     * the next test opens a new one.
     */
    @After
    public void closeCamera() {
        CameraKit.close();
    }

    @Test
    public void reviewedPhotoIsSavedAndGoesToSaveAndShare() throws Exception {
        MakeupCameraActivity camera = CameraKit.open().get();
        // Auto-save off, in the settings popup of the "more" button.
        Finger.tap(CameraKit.view(camera, R.id.layout_camera_more));
        CameraKit.idle();
        // The popup is not in the activity's view tree, so it is taken from the application
        // shadow, which records the last popup window shown.
        PopupWindow popup = shadowOf(camera.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((CompoundButton) popup.getContentView().findViewById(R.id.sw_auto_save)).setChecked(false);
        // Checked right after the switch changes and before dismiss, so it is the switch itself
        // that stores the preference.
        assertFalse(ImageConfig.isAutoSavePhoto(camera));
        popup.dismiss();

        // The shutter hands work to the photo executor; settle waits until that pool, the app's
        // pools and the main looper are idle three checks in a row, so the review exists when
        // looked up.
        Finger.tap(CameraKit.view(camera, R.id.iv_take_picture));
        CameraKit.settle();
        CheckPhotoComponent review = camera.getContainer().getComponent(CheckPhotoComponent.class);
        assertNotNull("the review shows the photo", review);

        // Moves the looper clock so the fade-in ends before OK is tapped; click adds its own 600
        // ms on top.
        CameraKit.pass(1500); // the photo fades in
        CameraKit.click(camera, R.id.rl_camera_ok);
        TextView ok = (TextView) CameraKit.view(camera, R.id.tv_camera_ok);
        // Saving runs off the main thread; the OK label turning into the retouch text marks its
        // end, polled every 20 ms for at most 20 s.
        CameraKit.waitFor("saved", () -> camera.getString(R.string.retouch).contentEquals(ok.getText()));
        assertEquals(camera.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        CameraKit.click(camera, R.id.rl_share);
        // Returns the oldest started intent not yet consumed; this test started none before, so it
        // is the share screen's.
        Intent shareIntent = shadowOf(camera).getNextStartedActivity();
        assertEquals(MakeupSaveAndShareActivity.class.getName(), shareIntent.getComponent().getClassName());
        // The path comes from the share intent, so the check is on the very file the next screen
        // would open.
        File saved = new File(shareIntent.getStringExtra("EXTRA_IMAGE_PATH"));
        assertTrue(saved + " written", saved.isFile());
        // Decoding proves the file holds an image, not just bytes; a width above zero rules out an
        // empty decode.
        Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
        assertTrue(photo.getWidth() > 0);
    }

    @Test
    public void retakeLeavesTheReviewForTheCamera() throws Exception {
        MakeupCameraActivity camera = CameraKit.open().get();
        // The same popup steps as in the first test, done in one call that also dismisses the
        // popup.
        CameraKit.setting(camera, R.id.sw_auto_save, false);
        Finger.tap(CameraKit.view(camera, R.id.iv_take_picture));
        CameraKit.settle();
        CheckPhotoComponent review = camera.getContainer().getComponent(CheckPhotoComponent.class);
        assertTrue(review.isVisible());
        CameraKit.pass(1500);
        // Cancel is the retake button: the review is expected to remove itself and hand back to
        // the live camera.
        CameraKit.click(camera, R.id.rl_cancel);
        CameraKit.settle();
        // The container returns null once the component has been removed, not only hidden.
        assertNull("the review closed", camera.getContainer().getComponent(CheckPhotoComponent.class));
        // No .jpg may appear in the save folder: a retake discards the shot.
        assertEquals(0, CameraKit.savedPhotos().length);
    }

    @Test
    public void autoSaveWritesThePhotoAtOnceAndTheOriginalWhenAsked() throws Exception {
        MakeupCameraActivity camera = CameraKit.open().get();
        // With auto-save on, no review component is expected after the shot.
        CameraKit.setting(camera, R.id.sw_auto_save, true);
        Finger.tap(CameraKit.view(camera, R.id.iv_take_picture));
        // Polls the save folder every 20 ms, running the main looper between checks, until exactly
        // one .jpg is there.
        CameraKit.waitFor("the photo saved", () -> CameraKit.savedPhotos().length == 1);
        assertNull("no review", camera.getContainer().getComponent(CheckPhotoComponent.class));
        assertTrue(BitmapFactory.decodeFile(CameraKit.savedPhotos()[0].getPath()).getWidth() > 0);

        // "Save original" in the settings popup keeps the untouched shot as well.
        CameraKit.setting(camera, R.id.sw_save_original, true);
        Finger.tap(CameraKit.view(camera, R.id.iv_take_picture));
        // Three files in all: the first shot, plus this shot's photo and its untouched original.
        CameraKit.waitFor("photo and original saved", () -> CameraKit.savedPhotos().length == 3);
        int originals = 0;
        for (File f : CameraKit.savedPhotos()) {
            // Only the original's name ends in _ori.jpg, so exactly one of the three counts.
            originals += f.getName().endsWith("_ori.jpg") ? 1 : 0;
        }
        assertEquals(1, originals);
    }
}
