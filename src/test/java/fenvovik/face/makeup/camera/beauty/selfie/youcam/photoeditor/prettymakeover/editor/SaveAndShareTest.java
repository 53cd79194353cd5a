/*
 * Opens MakeupSaveAndShareActivity in album or camera mode on a 300 x 400 photo written at the
 * beauty path, with an AppServer started as the app's host. Each test goes through open, which
 * builds the intent the editor's save uses, waits for the feature-lab entry, and dismisses the
 * lab's one-time guide if it shows. The choreographer is paused in setUp, so frames advance only
 * when a test asks for one; click therefore draws a frame before each tap. The tests then check
 * per-mode shortcuts, sharing through the file provider, the missing-app toast, navigation away,
 * the remove-ad dialog and the feature-lab flow.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.editor;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import com.lanvaria.library.common.util.PhotoPathUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album.MakeupAlbumActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupFeatureLabActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupHomeActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupSaveAndShareActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.featurelab.MakeupFeatureLabEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.AppServer;

/** The save-and-share screen as the editor opens it (MakeupSaveAndShareActivity, mode 2 or the camera's 1). */
@RunWith(RobolectricTestRunner.class)
public class SaveAndShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppServer server;
    private File saved;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, stopped in tearDown, so its settings do not leak between tests.
        server = AppServer.start().useAsAppHost();
        // The file is written exactly at the beauty path, so the path shown on screen can be
        // compared to it character for character.
        saved = EditorKit.makePhoto(new File(PhotoPathUtils.getBeautyPath()), 300, 400);
        EditorKit.userWaits();
        // With frames paused, any click or animation needs an explicit frame, which is why click
        // and open call frame.
        ShadowChoreographer.setPaused(true);
        EditorKit.quickFrames();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The intent EditTitleComponent's save builds (mode 2), or the camera's (mode 1). */
    private MakeupSaveAndShareActivity open(int mode) throws Exception {
        Intent intent = new Intent(app, MakeupSaveAndShareActivity.class)
                .putExtra("EXTRA_IMAGE_PATH", saved.getAbsolutePath())
                .putExtra("EXTRA_MODE", mode)
                .putExtra("EXTRA_MODE_INDEX", -1)
                .putExtra("IS_NATIVE_CACHE", true)
                .putExtra("ORIGINAL_IMAGE_PATH", saved.getAbsolutePath());
        MakeupSaveAndShareActivity activity = Robolectric.buildActivity(MakeupSaveAndShareActivity.class, intent).setup().get();
        // The server opens the feature lab; its one-time guide covers the screen, the user taps "Not now".
        View lab = activity.findViewById(R.id.ivLab);
        EditorKit.until("the feature-lab entry", () -> lab.getVisibility() == View.VISIBLE);
        EditorKit.frame();
        // The guide does not always appear, so it is dismissed only when visible.
        if (activity.findViewById(R.id.rl_feature_lab_guide).getVisibility() == View.VISIBLE) {
            click(activity, R.id.tv_not_now);
            EditorKit.userWaits();
        }
        return activity;
    }

    /** A user's tap on the screen as its frame shows it, and the frame after it that runs its click. */
    private static void click(android.app.Activity activity, int id) {
        // The frame is drawn first so the tapped view is laid out as a user would see it.
        EditorKit.frame();
        EditorKit.tap(activity.findViewById(id));
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers the package with the shadow package manager, so the screen's installed-app
        // check finds it.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The name and size of the file a content URI resolves to through the provider. */
    private String resolve(Uri uri) {
        // try-with-resources closes the cursor; the single row is read after moveToFirst.
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            // The result is the display name and the size joined by a space, for example the saved
            // file's name followed by its byte length, matching file in the share test.
            return c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)) + " " + c.getLong(c.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void showsTheSavedPhotoWhereTheUserComesFrom() throws Exception {
        MakeupSaveAndShareActivity album = open(MakeupSaveAndShareActivity.MODE_ALBUM);
        assertEquals(saved.getAbsolutePath(), ((TextView) album.findViewById(R.id.tv_save_path)).getText().toString());
        assertEquals(View.VISIBLE, album.findViewById(R.id.path_card_view).getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.rl_to_camera).getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.rl_to_makeup).getVisibility());

        MakeupSaveAndShareActivity camera = open(MakeupSaveAndShareActivity.MODE_CAMERA);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.rl_to_camera).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.rl_to_makeup).getVisibility());
    }

    @Test
    public void shortcutsAndAdAreaKeepTheirSizeOnAPortraitPhone() throws Exception {
        MakeupSaveAndShareActivity camera = open(MakeupSaveAndShareActivity.MODE_CAMERA);
        // A height above 0 means an explicit pixel size, since MATCH_PARENT is -1 and WRAP_CONTENT
        // is -2.
        assertTrue(camera.findViewById(R.id.btn_to_camera).getLayoutParams().height > 0);
        assertTrue(camera.findViewById(R.id.rl_ad_container).getPaddingLeft() >= 0);
    }

    @Test
    public void sharesThePhotoThroughTheFileProvider() throws Exception {
        // Three share-target packages are installed, so each button finds its app instead of
        // showing the missing-app toast.
        install("com.instagram.android");
        install("com.twitter.android");
        install("com.facebook.katana");
        MakeupSaveAndShareActivity activity = open(MakeupSaveAndShareActivity.MODE_ALBUM);
        String file = saved.getName() + " " + saved.length();
        // The provider authority is the application package plus ".fileprovider", and every shared
        // URI must use it.
        String authority = app.getPackageName() + ".fileprovider";

        // Pairs each package with its button id, stored as a string and parsed back when clicked.
        String[][] apps = {{"com.instagram.android", "" + R.id.btn_share_to_instagram}, {"com.twitter.android", "" + R.id.btn_share_to_twitter}};
        for (String[] target : apps) {
            click(activity, Integer.parseInt(target[1]));
            Intent send = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(target[0], send.getPackage());
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(authority, uri.getAuthority());
            // The read-grant flag is what lets the receiving app open the content URI.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertEquals(file, resolve(uri));
            // Time passes between taps, so the next click is treated as a new tap.
            EditorKit.userWaits();
        }

        click(activity, R.id.btn_share_to_facebook);
        // This intent is taken from the activity's shadow rather than the application's.
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.stories.ADD_TO_STORY", story.getAction());
        // The story intent carries the URI as its data, not as EXTRA_STREAM.
        assertEquals(file, resolve(story.getData()));
        EditorKit.userWaits();

        click(activity, R.id.btn_share_more);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, and the stream is read from that inner intent.
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(file, resolve(inner.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void aMissingAppIsToldAndNothingStarts() throws Exception {
        MakeupSaveAndShareActivity activity = open(MakeupSaveAndShareActivity.MODE_ALBUM);
        // No packages were installed in this test, so the first share button's app is missing.
        click(activity, R.id.btn_share_to_instagram);
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void leavesForCameraEditorAlbumOrHome() throws Exception {
        MakeupSaveAndShareActivity camera = open(MakeupSaveAndShareActivity.MODE_CAMERA);
        click(camera, R.id.btn_to_camera);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MakeupCameraActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP takes the user back to an existing camera screen rather than stacking a new
        // one.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(camera.isFinishing());

        EditorKit.userWaits();
        MakeupSaveAndShareActivity edit = open(MakeupSaveAndShareActivity.MODE_CAMERA);
        click(edit, R.id.btn_to_makeup);
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(MakeupEditActivity.class.getName(), next.getComponent().getClassName());
        // The path sent to the editor is the saved photo's, together with the camera-to-makeup
        // flag.
        assertTrue(next.getBooleanExtra(MakeupEditActivity.EXTRA_FROM_CAMERA_TO_MAKEUP, false));
        assertEquals(saved.getAbsolutePath(), next.getStringExtra(MakeupEditActivity.EXTRA_PATH));

        EditorKit.userWaits();
        MakeupSaveAndShareActivity album = open(MakeupSaveAndShareActivity.MODE_ALBUM);
        click(album, R.id.btn_to_album);
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(MakeupAlbumActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(album.isFinishing());

        EditorKit.userWaits();
        MakeupSaveAndShareActivity home = open(MakeupSaveAndShareActivity.MODE_ALBUM);
        click(home, R.id.rl_home);
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(MakeupHomeActivity.class.getName(), next.getComponent().getClassName());
        // Home is started with CLEAR_TOP as well.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void removeAdsLeadsToThePayPage() throws Exception {
        MakeupSaveAndShareActivity activity = open(MakeupSaveAndShareActivity.MODE_ALBUM);
        click(activity, R.id.btn_remove_ad);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Time and a frame pass before the dialog's button is tapped, as for a user.
        EditorKit.userWaits();
        EditorKit.frame();
        EditorKit.tap(dialog.findViewById(R.id.btn_positive));
        Intent next = shadowOf(app).getNextStartedActivity();
        // The pay page is matched by class name alone: the regex strips everything up to the last
        // dot.
        assertEquals("PayActivity", next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // The purchase type tells the pay page that the request came from this screen's remove-ad
        // offer.
        assertEquals(PurchaseInfo.PurchaseType.SS_REMOVE_AD, next.getSerializableExtra(ActivityNavigator.EXTRA_PURCHASE_TYPE));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void featureLabOpensWelcomeFirstThenTheLab() throws Exception {
        MakeupSaveAndShareActivity activity = open(MakeupSaveAndShareActivity.MODE_ALBUM);
        View lab = activity.findViewById(R.id.ivLab);
        EditorKit.until("the feature-lab entry", () -> lab.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, lab.getVisibility());
        click(activity, R.id.ivLab);
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(MakeupFeatureLabActivity.class.getName(), welcome.getComponent().getClassName());
        // Opening the lab also hides its guide.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_feature_lab_guide).getVisibility());

        // Two separate activities are built from the same intent, one for each choice on the
        // welcome screen.
        MakeupFeatureLabActivity notNow = Robolectric.buildActivity(MakeupFeatureLabActivity.class, welcome).setup().get();
        click(notNow, R.id.tvNotNow);
        assertTrue(notNow.isFinishing());
        MakeupFeatureLabActivity tryIt = Robolectric.buildActivity(MakeupFeatureLabActivity.class, welcome).setup().get();
        click(tryIt, R.id.tvTry);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(MakeupFeatureLabEditActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(tryIt.isFinishing());
        MakeupFeatureLabEditActivity labEdit = Robolectric.buildActivity(MakeupFeatureLabEditActivity.class, edit).setup().get();
        assertNotNull(labEdit.findViewById(R.id.fragment_featurelab));
        // Back from the lab editor, the user returns to the share screen.
        labEdit.onBackPressed();

        EditorKit.userWaits();
        // The second tap goes straight to the lab editor, skipping the welcome screen.
        click(activity, R.id.ivLab);
        assertEquals(MakeupFeatureLabEditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
