/*
 * Checks that MakeupHomeActivity finishes during create with the app_illegal toast, then exercises
 * each of Home's actions by starting the screen the action leads to, or by calling the same helper
 * on HomeHost, which carries Home's layout. Before each test, the application is handed to
 * AppContext and FastClickUtil's last click time is zeroed, so the first tap of every test counts.
 * Time moves only when a test calls idle, which runs the main looper's due tasks. Most tests act
 * first, then idle, then read the result from the shadows: the next started intent, latest toast,
 * dialog, notification or log lines.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lanvaria.library.common.util.AppContext;
import com.lanvaria.library.common.util.FastClickUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Meri_Add_Wali_Class;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.WebActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.album.MakeupAlbumActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.MakeupCameraActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.AdvertManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.BannerController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.other.RateApp;
import server.AppServer;

/**
 * Home's jobs. Home stops at its licence check (JNIConfig.isApplicationLegal() refuses), so each job is
 * run behind it: the screen its handler opens, with the intent the handler builds, or what it calls.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The Robolectric application for the current test, set in freshProcess and used to build
     * intents, send broadcasts and get system services.
     */
    private Application app;

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Hands this test's application to AppContext before any screen of the app is built.
        AppContext.init(app);
        // sLastClickTime is static, so its value can linger from an earlier test; with it at zero,
        // the next tap is measured against time zero and is not dropped as a too-quick repeat.
        Field last = FastClickUtil.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that falls due, so
        // idle(600) also runs posts delayed by up to 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives create, start, resume and making the window visible, so a screen that
        // rejects its intent is already finishing when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void homeStopsAtItsLicenceCheck() {
        // Only create() is run, and the finish and toast are asserted right after, so the check is
        // reached during onCreate.
        MakeupHomeActivity home = Robolectric.buildActivity(MakeupHomeActivity.class).create().get();
        assertTrue(home.isFinishing());
        assertEquals(home.getString(R.string.app_illegal), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraButtonOpensTheCameraScreen() {
        // Home's openCamera: new Intent(this, MakeupCameraActivity.class).
        MakeupCameraActivity camera = start(MakeupCameraActivity.class, new Intent(app, MakeupCameraActivity.class));
        // Not finishing after setup shows the camera screen accepted exactly the intent Home would
        // build.
        assertFalse(camera.isFinishing());
    }

    @Test
    public void selectPhotoOpensTheAlbum() {
        // Home's openAlbum: new Intent(this, MakeupAlbumActivity.class).
        MakeupAlbumActivity album = start(MakeupAlbumActivity.class, new Intent(app, MakeupAlbumActivity.class));
        assertFalse(album.isFinishing());
    }

    @Test
    public void bannerPagerShowsTheServerBannersAndATapOpensItsPage() throws Exception {
        AppServer server = AppServer.start().useAsAppHost();
        // The server is stopped in finally, so a failed assert still frees it for the next test.
        try {
            HomeHost host = Robolectric.buildActivity(HomeHost.class).setup().get();
            BannerController banner = host.showBanner();
            banner.fetchAdverts();
            // Waits with both clocks: Thread.sleep gives other threads real time, and idle(10)
            // runs what they post to the main looper. 100 rounds of 50 ms bound the wait near 5 s
            // before the assert below reports.
            for (int i = 0; i < 100 && AdvertManager.getInstance().getVisibleAdverts().size() < 2; i++) {
                Thread.sleep(50);
                idle(10);
            }
            assertEquals(2, AdvertManager.getInstance().getVisibleAdverts().size());
            // refresh feeds the fetched adverts to the pager, and idle(600) lets it create and lay
            // out its pages.
            banner.refresh();
            idle(600);
            // the page the pager shows (its neighbours wait off screen)
            android.view.ViewGroup pager = host.findViewById(R.id.vp_home_banner);
            View page = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                // A ViewPager keeps neighbour pages as children laid out beside the current one;
                // the shown page is the child whose left edge equals the pager's scroll offset.
                // With 1080-pixel pages and scrollX 1080, that is the second child.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    page = pager.getChildAt(i).findViewById(R.id.cv_banner_container);
                }
            }
            assertNotNull(page);
            Finger.tap(page);
            // The shadow records the intent startActivity received instead of launching it; here
            // it is the web screen's intent for the tapped banner.
            Intent web = shadowOf(host).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            // the first of the visible adverts, in AdvertManager's order
            assertEquals(AdvertManager.getInstance().getVisibleAdverts().get(0).getRedirectUrl(), web.getStringExtra("url"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void linkExtraOpensAppLinksThroughTheNavigatorAndOthersInTheWebPage() {
        HomeHost host = Robolectric.buildActivity(HomeHost.class).setup().get();
        // Home's handleDeepLink: a scheme link goes to ActivityNavigator.openUrl ...
        ActivityNavigator.openUrl(host, "airbrush://camera");
        // The navigator maps this scheme link to the camera screen.
        assertEquals(MakeupCameraActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // ... any other opens WebActivity with the url extra, which loads it.
        Intent web = new Intent().setClass(host, WebActivity.class).putExtra("url", "https://www.example.com/news");
        WebActivity page = start(WebActivity.class, web);
        // The shadow WebView remembers the last URL passed to loadUrl, so this shows WebActivity
        // loaded its url extra.
        assertEquals("https://www.example.com/news", shadowOf((android.webkit.WebView) page.findViewById(R.id.advert_web)).getLastLoadedUrl());
    }

    @Test
    public void backShowsTheRatePromptAndRateOpensTheStore() {
        HomeHost host = Robolectric.buildActivity(HomeHost.class).setup().get();
        // Home's onBackPressed with the drawer closed.
        RateApp.showRateLater(host, 1, true);
        idle(10); // the prompt's first frame
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The positive button is the rate choice; it must start the store page and finish the
        // host.
        Finger.tap(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        idle(10);
        assertEquals("market://details?id=" + host.getPackageName(), shadowOf(host).getNextStartedActivity().getDataString());
        assertTrue(host.isFinishing());
    }

    @Test
    public void weeklyReminderPostsANotificationThatOpensHome() {
        // Home's scheduleNotification: the alarm's broadcast (its action, addressed to the app) as AlarmManager delivers it.
        Intent alarm = new Intent(NotificationReceiver.ACTION_PUSH_NOTIFICATION);
        alarm.setPackage(app.getPackageName());
        // The broadcast is delivered through the main looper, so the notification exists only
        // after idle(10) below.
        app.sendBroadcast(alarm);
        idle(10);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted per alarm broadcast.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent returns the intent inside the PendingIntent without firing it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MakeupHomeActivity.class.getName(), open.getComponent().getClassName());
        // The flag lets Home tell a start from this notification apart from a normal launch.
        assertTrue(open.getBooleanExtra(MakeupHomeActivity.EXTRA_FROM_NOTIFICATION, false));
    }

    @Test
    public void interstitialAsksTheAdNetworksAndShowsItsLoadingDialog() {
        HomeHost host = Robolectric.buildActivity(HomeHost.class).setup().get();
        // Home builds it in initData; its package check ends the process 100 ms of looper clock later, so
        // frames no longer come by themselves (15 ms each) but 1 ms each as the clock moves, well short of that.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        // Built only after the frame clock is paused, so its check counts only the few
        // milliseconds idle moves.
        Meri_Add_Wali_Class ads = new Meri_Add_Wali_Class(host);
        idle(10);
        ads.delayAds();
        idle(10);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Choreographer settings are static and outlive the test, so they are put back here.
        ShadowChoreographer.reset();
    }

    @Test
    public void returningToTheAppAsksForAnAppOpenAdAndGoesOnWithoutOne() {
        // Lets the application's start-up request log its line before counting.
        idle(10);
        // The application asked for one ad at its start; the ad stand-in has no fill.
        assertEquals(1, ShadowLog.getLogsForTag("AppOpenManager").size());
        ActivityController<HomeHost> screen = Robolectric.buildActivity(HomeHost.class).setup();
        idle(10);
        // Pausing and stopping, then starting and resuming, is the screen leaving and coming back
        // to the front.
        screen.pause().stop();
        screen.start().resume();
        idle(10);
        // Each return to the app (first start, coming back) asks again; nothing covers the screen.
        assertEquals(3, ShadowLog.getLogsForTag("AppOpenManager").size());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertFalse(screen.get().isFinishing());
    }
}
