/*
 * Builds HomeHost, opens the settings drawer with openSettings, and taps the drawer's rows with
 * Finger as a user would. After each tap, it moves 600 ms of main-looper time and reads back the
 * started intent, toast, dialog, popup or stored setting. Some state outlives a single test and is
 * restored where it matters: FastClickUtil's click time is zeroed before each test, and
 * BillingClient's OWNED purchase list is emptied and queried again afterwards. The tests read
 * host.about, so open must run before any tap.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import com.lanvaria.library.common.util.AppContext;
import com.lanvaria.library.common.util.FastClickUtil;
import java.lang.reflect.Field;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.MembershipStatus;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.WebActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.ImageConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MakeupVideoHelpActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr.MakeupGDPRMoreOptionsActivity;

/** The settings drawer (AboutFragment in Home's drawer), each row as a user taps it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The class name of the launcher alias that the icon switch enables in place of
     * MakeupStartupActivity.
     */
    private static final String VIP = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupStartupActivity$VIP";
    /**
     * The HomeHost built by the last call to open; tap and the assertions read its drawer.
     */
    private HomeHost host;

    /** A fresh process: the app's statics (context, last click time) start from nothing. */
    @Before
    public void freshProcess() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        Field last = FastClickUtil.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    private View open() {
        // Each call builds a new HomeHost, so a test that opens twice checks the second drawer.
        host = Robolectric.buildActivity(HomeHost.class).setup().get();
        host.openSettings();
        // The fragment transaction is committed asynchronously, so AboutFragment has no view until
        // the looper runs.
        idle();
        return host.about.getView();
    }

    private static void idle() {
        // Past the fast-click window, so each tap counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private Intent tap(int id) {
        // Looks the row up in the current AboutFragment's view. The result is null when the tap
        // started no activity, which the social-page test relies on.
        Finger.tap(host.about.getView().findViewById(id));
        idle();
        return shadowOf(host).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void manageSubscriptionShowsToMembersAndOpensTheHelpPageOfTheLanguage() throws Exception {
        // Hidden while no purchase is owned.
        assertEquals(View.GONE, open().findViewById(R.id.btn_manage_subscription).getVisibility());
        Field field = BillingClient.class.getDeclaredField("OWNED");
        field.setAccessible(true);
        // The static OWNED list is what the billing client reports as owned purchases; adding to
        // it makes queryPurchases find a one-year subscription.
        List<Purchase> owned = (List<Purchase>) field.get(null);
        owned.add(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"com.meitu.airbrush.subs_1year\",\"purchaseToken\":\"t\"}", ""));
        try {
            // Reloads the membership from the list; open() below builds a fresh drawer that sees
            // it.
            MembershipStatus.queryPurchases(null);
            idle();
            View view = open();
            assertEquals(View.VISIBLE, view.findViewById(R.id.btn_manage_subscription).getVisibility());
            Intent help = tap(R.id.btn_manage_subscription);
            assertEquals(Intent.ACTION_VIEW, help.getAction());
            // The help link carries the page's language, en here under the default locale.
            assertTrue(help.getDataString(), help.getDataString().contains("support.google.com/googleplay/answer/7018481?hl=en"));
        } finally {
            // Empties the list and queries again so later tests start as non-members, even if an
            // assert above failed.
            owned.clear();
            MembershipStatus.queryPurchases(null);
            idle();
        }
    }

    @Test
    public void subscriptionBannerStaysHiddenWhileEverythingIsFree() {
        View view = open();
        assertEquals(View.GONE, view.findViewById(R.id.subscriptionLayout).getVisibility());
        // isShown is false while the subscription layout is GONE.
        assertFalse(view.findViewById(R.id.btnSubscription).isShown());
    }

    @Test
    public void feedbackWritesAMailWithTheVersion() {
        open();
        Intent mail = tap(R.id.btn_feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("feedback"));
    }

    @Test
    public void faqOpensInTheWebPage() {
        open();
        Intent faq = tap(R.id.btn_go_faq);
        assertEquals(WebActivity.class.getName(), faq.getComponent().getClassName());
        // The FAQ row passes both the page URL and the row's own title to WebActivity.
        assertEquals("http://app-help.example/en/faq/", faq.getStringExtra(WebActivity.URL_KEY));
        assertEquals(host.getString(R.string.go_faq), faq.getStringExtra(WebActivity.TITLE_KEY));
    }

    @Test
    public void rateOpensTheStorePage() {
        open();
        Intent rate = tap(R.id.btn_go_rate);
        assertEquals("market://details?id=" + host.getPackageName(), rate.getDataString());
    }

    @Test
    public void tutorialOpensTheVideoHelp() {
        open();
        assertEquals(MakeupVideoHelpActivity.class.getName(), tap(R.id.btn_go_tutorial).getComponent().getClassName());
    }

    @Test
    public void socialPagesOpenInTheirAppsOrSayTheAppIsMissing() {
        open();
        // With no app installed for the link, nothing is started and a toast names the missing
        // app.
        assertEquals(null, tap(R.id.btn_twitter));
        assertEquals("Twitter is not installed", ShadowToast.getTextOfLatestToast());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Registering the package makes the package manager report that app as installed, so the
        // tap sends a VIEW intent aimed at it.
        shadowOf(host.getPackageManager()).installPackage(facebook);
        Intent page = tap(R.id.btn_facebook);
        assertEquals("com.facebook.katana", page.getPackage());
        assertEquals(Intent.ACTION_VIEW, page.getAction());
    }

    @Test
    public void aboutOpensTheAboutScreenWithItsLinks() {
        open();
        Intent about = tap(R.id.btn_web_site_url);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // Each of the three links must start a VIEW intent with an http or https address.
        for (int id : new int[]{R.id.web_site, R.id.privacy, R.id.tos}) {
            Finger.tap(screen.findViewById(id));
            idle();
            Intent page = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertTrue(page.getDataString(), page.getDataString().startsWith("http"));
        }
    }

    @Test
    public void pictureQualityIsPickedFromThePopup() {
        View view = open();
        tap(R.id.ll_picture_quality);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Picking the first row closes the popup and stores grade 0, whose label is the
        // lower-quality string.
        Finger.tap(((LinearLayout) popup.getContentView()).getChildAt(0));
        assertFalse(popup.isShowing());
        assertEquals(0, ImageConfig.getPictureQualityGrade(host));
        assertEquals(host.getString(R.string.setting_image_quality_lower), text(view, R.id.tv_picture_quality));
    }

    @Test
    public void saveOriginalCheckboxIsStored() {
        View view = open();
        CheckBox box = view.findViewById(R.id.cb_save_ori_photo);
        // The stored value may come from an earlier run, so the test checks that one tap inverts
        // it rather than checking a fixed value.
        boolean before = ImageConfig.isSaveOriPhoto(host);
        Finger.tap(box);
        assertEquals(!before, ImageConfig.isSaveOriPhoto(host));
    }

    @Test
    public void restorePurchasesWhileEverythingIsFreeSaysRestored() {
        open();
        // Not a member and no purchases, so restoring ends with the restored toast.
        tap(R.id.btn_restore_purchases);
        assertEquals(host.getString(R.string.purchases_restored), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gdprDataOpensTheOptionsWithDeleteDialogAndMailRequests() {
        open();
        Intent data = tap(R.id.btn_gdpr_data);
        assertEquals(MakeupGDPRMoreOptionsActivity.class.getName(), data.getComponent().getClassName());
        MakeupGDPRMoreOptionsActivity options = Robolectric.buildActivity(MakeupGDPRMoreOptionsActivity.class, data).setup().get();
        // Delete my data asks for confirmation in a dialog first; other requests write a mail.
        Finger.tap(options.findViewById(R.id.deleteMyData));
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        Finger.tap(options.findViewById(R.id.otherRequests));
        idle();
        Intent mail = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    }

    @Test
    public void vipIconSwitchEnablesTheVipLauncherAlias() {
        open();
        tap(R.id.touch_view_change_app);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the switch enables the VIP alias, disables the startup activity, and leaves
        // the drawer's toggle checked.
        Finger.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        idle();
        PackageManager pm = host.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(host, VIP)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(host, MakeupStartupActivity.class)));
        assertTrue(((android.widget.CompoundButton) host.about.getView().findViewById(R.id.tb_rl_change_app_icon)).isChecked());
    }

    @Test
    public void noAdsButtonIsHiddenWhileEverythingIsFree() {
        View view = open();
        // Hidden for non-members, like the subscription banner.
        assertEquals(View.GONE, view.findViewById(R.id.btn_no_ads).getVisibility());
    }

    @Test
    public void languagePickedInThePopupIsStoredAndHomeReopens() {
        View view = open();
        tap(R.id.ll_change_language);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Deutsch", text(popup.getContentView(), R.id.language_de));
        // The German row's check mark is INVISIBLE because German is not the current language.
        assertEquals(View.INVISIBLE, popup.getContentView().findViewById(R.id.de_language_iv).getVisibility());
        Finger.tap(popup.getContentView().findViewById(R.id.language_de));
        idle();
        // Confirming the language change stores it and starts Home again in the new locale.
        Finger.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        idle();
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(MakeupHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("de", host.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // home, opened again, speaks German
        assertEquals("K\u00e4ufe wiederherstellen", text(open(), R.id.btn_restore_purchases));
    }

    @Test
    public void debugPanelOpensTheTestSwitchesInDebugBuilds() {
        // Marks the app as debuggable for this test, which is what makes the debug panel row
        // visible.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        View view = open();
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_test_control_panel).getVisibility());
        tap(R.id.btn_test_control_panel);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A list dialog holds the test switches.
        assertNotNull(dialog.getListView());
    }
}
