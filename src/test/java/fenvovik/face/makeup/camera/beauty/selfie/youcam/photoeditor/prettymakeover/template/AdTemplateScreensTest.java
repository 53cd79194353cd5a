/*
 * Robolectric tests that drive MainActivity through Finger taps and check the dialogs, started
 * intents and view states that follow. Every test builds its own activity with start(). The
 * permission tests then call refuse(), which sets the rationale flag, delivers denials to
 * onRequestPermissionsResult and idles the main looper before taking the newest dialog.
 * Robolectric only records started activities without launching them, so the screen test rebuilds
 * Main2Activity and Main3Activity from the recorded intents. It then compares all their text,
 * gathered by texts(), with a string resource.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.template;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Main2Activity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Main3Activity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.MainActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

/** The ad template screens, started by their own intents. */
@RunWith(RobolectricTestRunner.class)
public class AdTemplateScreensTest {
    /**
     * Each of the three grant results is a denial, so the activity sees a refusal for whichever of
     * the first three requested permissions it checks.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    /**
     * setup() runs create, start, post-create, resume and visible, so the activity's startup
     * permission request has already been recorded when this returns.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs everything queued on the main looper, so dialogs shown and clicks handled by the
     * activity take effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The rationale flag is set before the result is delivered because it picks the dialog: true
     * gives the ask-again dialog and false the go-to-settings one, as the first test checks.
     */
    private static Dialog refuse(MainActivity main, boolean rationale) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The flag is set on every requested permission, so it holds whichever one the activity
        // asks about.
        for (String permission : request.requestedPermissions) {
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        }
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, DENIED);
        idle();
        // Returns the last dialog shown, which callers take to be the one the refusal produced.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void permissionsAreAskedAgainThenSettingsAfterASecondRefusal() {
        MainActivity main = start();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // 200 is the code of the startup request; the later re-request is checked by object
        // identity, not by its code.
        assertEquals(200, request.requestCode);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));

        Dialog ask = refuse(main, true);
        assertTrue(ask.isShowing());
        Finger.tap(ask.findViewById(R.id.grant_button));
        idle();
        assertFalse(ask.isShowing());
        // A different PermissionsRequest object proves that tapping grant asked for the
        // permissions again.
        assertNotSame(request, shadowOf(main).getLastRequestedPermission());

        // With the rationale flag now false, the second refusal yields the settings dialog instead
        // of the ask dialog.
        Dialog settings = refuse(main, false);
        TextView message = settings.findViewById(R.id.text_message);
        // The expected fragment spans a line break, so it pins both the end of the message's first
        // line and the start of its second.
        assertTrue(message.getText().toString().contains("function\nPlease turn on"));
        assertEquals("Go to Setting", ((TextView) settings.findViewById(R.id.grant_button)).getText().toString());
        Finger.tap(settings.findViewById(R.id.grant_button));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.getAction());
        // The data URI names this app's package, so the settings screen opens on this app's own
        // details page.
        assertEquals("package:" + main.getPackageName(), open.getDataString());
    }

    @Test
    public void laterDismissesThePermissionDialog() {
        MainActivity main = start();
        Dialog ask = refuse(main, true);
        Finger.tap(ask.findViewById(R.id.later_button));
        idle();
        assertFalse(ask.isShowing());
    }

    @Test
    public void bannerAndNativeAdsGoIntoViewTestAndLeaveItEmptyWithoutFill() {
        MainActivity main = start();
        View slot = main.findViewById(R.id.view_test);
        Finger.tap(main.findViewById(R.id.btn_banner));
        // With no ad loaded in the test, the banner tap leaves the slot GONE.
        assertEquals(View.GONE, slot.getVisibility());
        // Reset to VISIBLE so the next assertion proves the native tap hid the slot, not the
        // earlier banner tap.
        slot.setVisibility(View.VISIBLE);
        Finger.tap(main.findViewById(R.id.btn_native));
        assertEquals(View.GONE, slot.getVisibility());
    }

    @Test
    public void rateButtonShowsTheRatePrompt() {
        MainActivity main = start();
        Finger.tap(main.findViewById(R.id.btn_rate));
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
    }

    @Test
    public void setFontMakesBtnLasBold() {
        MainActivity main = start();
        // The tapped button and the checked one differ: tapping btn_crash changes the typeface of
        // btn_las.
        Finger.tap(main.findViewById(R.id.btn_crash));
        Typeface face = ((TextView) main.findViewById(R.id.btn_las)).getTypeface();
        assertEquals(Typeface.BOLD, face.getStyle());
    }

    @Test
    public void theTwoOtherScreensOpenAndShowTheirLayouts() {
        MainActivity main = start();
        Finger.tap(main.findViewById(R.id.btn_start2));
        Intent second = shadowOf(main).getNextStartedActivity();
        // The recorded intent is replayed into an activity built by hand, since Robolectric does
        // not launch started activities itself.
        Main2Activity two = Robolectric.buildActivity(Main2Activity.class, second).setup().get();
        // The whole window's text must equal this one string, so any other visible text in the
        // layout would fail the check.
        assertEquals(two.getString(R.string.template_main2_text), texts(two.getWindow().getDecorView()));
        // Back closes the second screen; main was never paused here, so its buttons still respond
        // to the next tap.
        two.onBackPressed();
        Finger.tap(main.findViewById(R.id.btn_start3));
        Intent third = shadowOf(main).getNextStartedActivity();
        Main3Activity three = Robolectric.buildActivity(Main3Activity.class, third).setup().get();
        assertEquals(three.getString(R.string.template_main3_text), texts(three.getWindow().getDecorView()));
    }

    /**
     * Depth-first join with no separators: a TextView (buttons included) returns its own text, a
     * ViewGroup joins its children in order, and any other view gives an empty string. For
     * example, a layout holding TextViews "Hi" and "there" gives "Hithere".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }
}
