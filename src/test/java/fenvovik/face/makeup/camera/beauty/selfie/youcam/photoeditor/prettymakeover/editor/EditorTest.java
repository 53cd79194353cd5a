/*
 * Drives MakeupEditActivity under Robolectric with native graphics and checks what its surface
 * shows and where it leads next. Each test opens the editor through open, with an album-style path
 * intent, a model-photo intent or the guide intent. Every test but the first-run one calls
 * notFirstRun beforehand. Most tests apply one rotation through rotate, so there is an edit to
 * compare, undo, save, discard or restore. The shared state is the 400 x 300 photo rebuilt in
 * setUp. A quarter turn makes it 300 x 400, which is how assertShows tells the edited image from
 * the original.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvaria.library.common.util.PhotoPathUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupHomeActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupSaveAndShareActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditContainer;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.RotationFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.ToolsFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.MakeUpFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.EditorRun;

/** The editor (MakeupEditActivity) as the album, the model photos and the guide start it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * The test application: its cache directory holds the photo, and its shadow records popups and
     * started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt before each test at 400 x 300, so the unedited size is known in every test.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        // The first test expects strong red near x 50 and strong blue near x 350, so the colors of
        // this picture matter as well as its size.
        photo = EditorKit.makePhoto(new File(app.getCacheDir(), "editor_photo.jpg"), 400, 300);
    }

    @After
    public void tearDown() {
        // Resets the static state of the choreographer shadow, so frame settings from one test do
        // not carry into the next.
        ShadowChoreographer.reset();
        // The duration scale is static and outlives the test, so it is set back to normal speed
        // here.
        android.animation.ValueAnimator.setDurationScale(1f);
    }

    /** The intent the album builds for a picked photo (MakeupAlbumActivity.onImageSelected). */
    private Intent albumIntent() {
        // Only the path extra is set, so the editor has to read and decode the file itself.
        return new Intent(app, MakeupEditActivity.class).putExtra("EXTRA_PATH", photo.getAbsolutePath());
    }

    /** Starts the editor and waits until its surface shows the loaded image. */
    private MakeupEditActivity open(Intent intent) throws Exception {
        // The image arrives on the surface after the activity is set up, hence the wait that
        // follows.
        MakeupEditActivity a = EditorKit.startEditor(intent).get();
        EditorKit.until("the photo on the surface", () -> EditorKit.shown(a) != null);
        // Lets queued work settle once the image is up, so callers start from a quiet screen.
        EditorKit.idle();
        return a;
    }

    /**
     * Width and height are compared as one "WxH" string, so a failure shows both. For example,
     * after a rotation this expects "300x400".
     */
    private static void assertShows(MakeupEditActivity a, int w, int h) {
        // Callers must already have waited for the surface; a null here would fail on the next
        // line.
        Bitmap shown = EditorKit.shown(a);
        assertEquals(w + "x" + h, shown.getWidth() + "x" + shown.getHeight());
    }

    /** Tools, Rotation, rotate right, OK: one step, 400 x 300 becomes 300 x 400. closeTools: then the tools menu's OK. */
    private void rotate(MakeupEditActivity a, boolean closeTools) throws Exception {
        EditorKit.tap(a.findViewById(R.id.btn_tools));
        // Ends the bar slides before the tools menu fragment is looked up.
        EditorKit.endSlides(a);
        EditorKit.until("the tools menu", () -> EditorKit.component(a, ToolsFragment.class) != null);
        EditorKit.tap(EditorKit.component(a, ToolsFragment.class).getView().findViewById(R.id.rl_canvas_rotate));
        EditorKit.endSlides(a);
        // The tool takes the image when its enter animation has ended.
        EditorKit.until("the rotation tool", () -> EditorKit.component(a, RotationFragment.class) != null
                && EditorKit.component(a, RotationFragment.class).getView().getAlpha() == 1f);
        ViewGroup options = EditorKit.component(a, RotationFragment.class).getView().findViewById(R.id.ll_adjust_options);
        // Index 1 in the options row is the rotate-right control that this helper's doc names;
        // another index would apply a different adjustment.
        EditorKit.tap(options.getChildAt(1));
        // OK is tapped only after the preview holds the turned image, so the confirmed step really
        // contains the rotation.
        EditorKit.until("the turned preview", () -> EditorKit.component(a, RotationFragment.class).hasEffect());
        EditorKit.tap(EditorKit.component(a, RotationFragment.class).getView().findViewById(R.id.btn_ok));
        EditorKit.until("rotation closed", () -> EditorKit.component(a, RotationFragment.class) == null);
        // With closeTools false the tools menu stays open. The restore test depends on this,
        // because that open tool is the route it saves.
        if (closeTools) {
            EditorKit.tap(EditorKit.component(a, ToolsFragment.class).getView().findViewById(R.id.btn_ok));
            EditorKit.until("tools closed", () -> EditorKit.component(a, ToolsFragment.class) == null);
            EditorKit.endSlides(a);
        }
        // 400 x 300 turned a quarter turn gives 300 x 400.
        assertShows(a, 300, 400);
    }

    @Test
    public void opensAPhotoByPathAndAModelPhoto() throws Exception {
        EditorKit.notFirstRun();
        MakeupEditActivity album = open(albumIntent());
        assertShows(album, 400, 300);
        Bitmap shown = EditorKit.shown(album);
        // (50,150) lies in the left half and (350,150) in the right half of the 400-wide image.
        // Red on the left and blue on the right shows the image was loaded the right way round,
        // not mirrored or turned.
        assertTrue(Color.red(shown.getPixel(50, 150)) > 200 && Color.blue(shown.getPixel(50, 150)) < 60);
        assertTrue(Color.blue(shown.getPixel(350, 150)) > 200 && Color.red(shown.getPixel(350, 150)) < 60);
        // The controller keeps the path it was opened with; the save test later expects this same
        // path to be passed on as the original.
        assertEquals(photo.getAbsolutePath(), EditorRun.controller(album).getOriginalImagePath());

        // ModelFragment's third photo: MakeupAlbumActivity.openModelEdit(2).
        MakeupEditActivity model = open(new Intent(app, MakeupEditActivity.class)
                .putExtra("EXTRA_FROM_MODEL_PHOTO", true).putExtra("EXTRA_MODEL_SELECT", 2));
        // Decodes the drawable that model index 2 should show, for a size and pixel comparison.
        Bitmap face = BitmapFactory.decodeResource(app.getResources(), R.drawable.model_face_2);
        assertShows(model, face.getWidth(), face.getHeight());
        // The shown bitmap is copied into the decoded bitmap's config first, because sameAs is
        // false whenever the configs differ.
        assertTrue(face.sameAs(EditorKit.shown(model).copy(face.getConfig(), false)));
        // The index from the intent extra is stored unchanged; the guide test expects 100 instead.
        assertEquals(2, EditorRun.controller(model).modelIndex);
    }

    @Test
    public void compareHoldShowsTheOriginal() throws Exception {
        EditorKit.notFirstRun();
        MakeupEditActivity a = open(albumIntent());
        rotate(a, true);
        View compare = a.findViewById(R.id.btn_ori);
        assertEquals(View.VISIBLE, compare.getVisibility());
        long t = SystemClock.uptimeMillis();
        // The down and the up share downTime t, 300 ms apart, at 5,5 in the button's own
        // coordinates. While the button is held the original 400 x 300 shows, and after the up the
        // rotated 300 x 400 returns.
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        EditorKit.idle();
        assertShows(a, 400, 300);
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 5, 5, 0));
        EditorKit.idle();
        assertShows(a, 300, 400);
    }

    @Test
    public void undoAndRedoStepThroughTheHistory() throws Exception {
        EditorKit.notFirstRun();
        MakeupEditActivity a = open(albumIntent());
        View undo = a.findViewById(R.id.btn_undo);
        View redo = a.findViewById(R.id.btn_redo);
        // Before any edit the undo button is hidden entirely, not just disabled.
        assertEquals(View.GONE, undo.getVisibility());
        rotate(a, true);
        assertEquals(View.VISIBLE, undo.getVisibility());
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        EditorKit.tap(undo);
        assertShows(a, 400, 300);
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        // Undoing the single step leaves the controller with no modification on record.
        assertFalse(EditorRun.controller(a).isModified());

        EditorKit.tap(redo);
        assertShows(a, 300, 400);
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());
    }

    @Test
    public void firstRunShowsTheGuideAndTheFeaturePopups() throws Exception {
        // A fresh install: the startup marks the popular-feature intro (MakeupStartupActivity, status 1).
        AppPreferences.getInstance().putBoolean("Introduce_popular_feature", true);
        // No notFirstRun call here, so the editor sees a first run.
        MakeupEditActivity a = open(albumIntent());
        View guide = a.findViewById(R.id.layout_main_edit_new_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The popup is waited for rather than asserted at once, because it appears after the
        // editor opens.
        EditorKit.until("the new-feature popup", () -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow feature = shadowOf(app).getLatestPopupWindow();
        assertTrue(feature.isShowing());
        assertEquals(app.getString(R.string.edit_main_sculpt),
                ((TextView) feature.getContentView().findViewById(R.id.nf_popup_title)).getText().toString());
        // Showing the popup clears the new-feature flag, so it is shown once only.
        assertFalse(AppPreferences.getNeedShowNewFeature(app));

        // Back closes the popup first, then the guide; the editor stays.
        a.onBackPressed();
        assertFalse(feature.isShowing());
        a.onBackPressed();
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(AppPreferences.getBoolean(app, "IS_FIRST_MAIN_EDIT"));
        assertFalse(a.isFinishing());
        // Finishes the first editor before a second one is opened on the same application.
        a.finish();

        // The guide still pending after the feature was announced: tapping it opens the popular feature.
        AppPreferences.putBoolean(app, "IS_FIRST_MAIN_EDIT", true);
        MakeupEditActivity b = open(albumIntent());
        EditorKit.tap(b.findViewById(R.id.layout_main_edit_new_guide));
        // The latest popup keeps being the earlier one until a new popup is shown, so the wait
        // compares against feature.
        EditorKit.until("the popular-feature popup", () -> shadowOf(app).getLatestPopupWindow() != feature);
        PopupWindow popular = shadowOf(app).getLatestPopupWindow();
        assertTrue(popular.isShowing());
        assertEquals(app.getString(R.string.edit_main_reshape),
                ((TextView) popular.getContentView().findViewById(R.id.nf_popup_title)).getText().toString());
        // The default of true means this passes only if the flag was actually written as false.
        assertFalse(AppPreferences.getInstance().getBoolean("Introduce_popular_feature", true));
        b.onBackPressed();
        assertFalse(popular.isShowing());
    }

    @Test
    public void saveOpensSaveAndShareWithTheSavedFile() throws Exception {
        EditorKit.notFirstRun();
        MakeupEditActivity a = open(albumIntent());
        rotate(a, true);
        EditorKit.tap(a.findViewById(R.id.btn_save));
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // once.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MakeupSaveAndShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("EXTRA_MODE", 0));
        assertEquals(photo.getAbsolutePath(), next.getStringExtra("ORIGINAL_IMAGE_PATH"));
        String saved = next.getStringExtra("EXTRA_IMAGE_PATH");
        // The saved file must lie in the same directory as the beauty path.
        assertTrue(saved.startsWith(new File(PhotoPathUtils.getBeautyPath()).getParent()));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the image header, which gives the size without decoding
        // pixels.
        BitmapFactory.decodeFile(saved, size);
        // The saved file keeps the rotation: 300 x 400, not the source's 400 x 300.
        assertEquals("300x400", size.outWidth + "x" + size.outHeight);

        // The share screen is built from the very intent the editor started, to check that it
        // shows the saved path.
        MakeupSaveAndShareActivity share = Robolectric.buildActivity(MakeupSaveAndShareActivity.class, next).setup().get();
        assertEquals(saved, ((TextView) share.findViewById(R.id.tv_save_path)).getText().toString());
    }

    @Test
    public void backWithChangesAsksToDiscard() throws Exception {
        EditorKit.notFirstRun();
        MakeupEditActivity a = open(albumIntent());
        rotate(a, true);

        a.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.return_tips), shadowOf(dialog).getMessage().toString());
        // The negative button dismisses the prompt and keeps the editor and its edit.
        EditorKit.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());

        // The on-screen back button reaches the same discard prompt as system back.
        EditorKit.tap(a.findViewById(R.id.btn_back));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog instance is shown, not the dismissed one reopened.
        assertTrue(again != dialog && again.isShowing());
        EditorKit.tap(again.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backWithoutChangesLeavesAndFromTheGuideGoesHome() throws Exception {
        EditorKit.notFirstRun();
        MakeupEditActivity album = open(albumIntent());
        album.onBackPressed();
        assertTrue(album.isFinishing());
        // No dialog has been created in this test at all, because nothing was edited.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Leaving from the album path only finishes the editor; nothing else is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Home's guide path: the guide's model photo, straight into makeup (MakeupHomeActivity.handleIntentExtras).
        MakeupEditActivity guide = open(new Intent(app, MakeupEditActivity.class)
                .putExtra("EXTRA_FROM_GUIDE_TO_MAKEUP", true).putExtra("EXTRA_FROM_MODEL_PHOTO", true));
        View bar = guide.findViewById(R.id.rl_bottom_bar);
        // endSlides is called only once an animation is attached to the bar, so there is a slide
        // to end.
        EditorKit.until("the bar sliding out for makeup", () -> bar.getAnimation() != null);
        EditorKit.endSlides(guide);
        EditorKit.until("the makeup screen", () -> EditorKit.component(guide, MakeUpFragment.class) != null);
        // The guide path records model index 100, unlike the explicit index 2 in the first test.
        assertEquals(100, EditorRun.controller(guide).modelIndex);
        guide.onBackPressed();
        EditorKit.until("makeup closed", () -> EditorKit.component(guide, MakeUpFragment.class) == null);
        EditorKit.endSlides(guide);
        // The first back only leaves makeup; the editor is still running.
        assertFalse(guide.isFinishing());
        guide.onBackPressed();
        // From the guide path, a back press with no edit starts the home screen before finishing.
        assertEquals(MakeupHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void restoresTheEditAndTheOpenToolAfterTheProcessIsGone() throws Exception {
        EditorKit.notFirstRun();
        // startEditor is used without open, so rotate starts once the photo is shown, with no
        // extra idle.
        ActivityController<MakeupEditActivity> first = EditorKit.startEditor(albumIntent());
        MakeupEditActivity a = first.get();
        EditorKit.until("the photo", () -> EditorKit.shown(a) != null);
        // closeTools false leaves the tools menu open while the state is saved.
        rotate(a, false);

        Bundle state = new Bundle();
        // Pause, stop, then save, the order the system uses before it kills a stopped activity.
        first.pause().stop().saveInstanceState(state);
        first.destroy();
        // The system keeps the state as a parcel while the process is gone.
        Parcel parcel = Parcel.obtain();
        // A round trip through a parcel makes any value in the state that cannot be written or
        // read back fail here.
        state.writeToParcel(parcel, 0);
        // The read must start from position 0, where the write began.
        parcel.setDataPosition(0);
        Bundle kept = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("Airbrush://EditActivity/ToolsFragment", kept.getString(MakeupEditActivity.EDIT_AROUTER_SAVE_INSTANCE_PATH));

        // setup(kept) hands the bundle to the new activity's creation, as after the process is
        // recreated.
        MakeupEditActivity b = Robolectric.buildActivity(MakeupEditActivity.class, albumIntent()).setup(kept).get();
        EditController c = EditorRun.controller(b);
        // canUndo is waited on as well as the image, because the history comes back separately
        // from the surface.
        EditorKit.until("the restored step", () -> EditorKit.shown(b) != null && c.canUndo());
        assertShows(b, 300, 400);
        assertEquals(View.VISIBLE, b.findViewById(R.id.btn_undo).getVisibility());
        assertTrue(b.findViewById(R.id.btn_undo).isEnabled());
        // The container resends the route 100 ms after the restore; the looper clock may not go
        // that far (the bars' kill switch), so the test sends what it sends.
        EditContainer container = b.getContainer();
        // requestRestoreEdit is false and restoreEditPath still holds the saved route; the test
        // then routes it by hand.
        assertEquals(false, field(container, "requestRestoreEdit"));
        assertEquals("Airbrush://EditActivity/ToolsFragment", field(container, "restoreEditPath"));
        EditARouter.getInstance().route((String) field(container, "restoreEditPath"), (Bundle) field(container, "restoreEditBundle"));
        EditorKit.endSlides(b);
        EditorKit.until("the tools menu again", () -> EditorKit.component(b, ToolsFragment.class) != null);
        assertNotNull(EditorKit.component(b, ToolsFragment.class).getView());
    }

    /**
     * getDeclaredField looks only at the exact runtime class, not its superclasses. setAccessible
     * lets private fields be read.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
