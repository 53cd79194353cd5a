/*
 * Runs the app's purchase reporting end to end under Robolectric, against a local AppServer that
 * is set as the app's host. Helpers reach BillingClient's private static OWNED list and FOR_SALE
 * map by reflection, so a purchase flow started from the pay page or through PurchaseManager ends
 * with a prepared Purchase, which the app then posts to the subscription or the one-time report
 * path. queued reads the unreported list from the purchase preferences, and waitFor pumps the main
 * looper while background work runs. OWNED, the choreographer settings and the server outlive a
 * single call, so the After method resets all three.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.lanvaria.library.common.util.SharedPreferencesStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupSaveAndShareActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupStartupActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BillingConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseReportKtKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PayActivity;
import server.AppServer;

/**
 * A purchase the store completes goes to the server (a subscription or a one-time product); a refused
 * report stays queued until home's start sends it again; a subscription the server finds in its grace
 * period makes save and share show the purchase issue dialog, once.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseReportTest {
    /**
     * Path the app posts subscription reports to; the first test makes the server answer it with a
     * grace-period body.
     */
    private static final String SUBS_PATH = "/iap/submit_google_subscription";
    /**
     * Path for one-time product reports; the second test makes it fail first and succeed later.
     */
    private static final String IAP_PATH = "/iap/android/reportGoogleIapInfo";

    /**
     * Created with each test instance; every request the assertions inspect arrives here, and
     * stop() shuts it down.
     */
    private final AppServer server = AppServer.start().useAsAppHost();

    @After
    public void stop() throws Exception {
        // saveAndShare pauses frames and sets a 1 ms frame delay, and that setting is static, so
        // without this reset a later test would get frames only on demand.
        ShadowChoreographer.reset();
        // OWNED is static on BillingClient, so any purchase added in one test would still be owned
        // in the next.
        owned().clear();
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static List<Purchase> owned() throws Exception {
        // Read with a null receiver because the field is static; the returned list is the live
        // one, so adding to or clearing it changes what billing reports as owned.
        Field field = BillingClient.class.getDeclaredField("OWNED");
        field.setAccessible(true);
        return (List<Purchase>) field.get(null);
    }

    /** The store stand-in completes the next purchase flow for this product (test code sets it paid). */
    @SuppressWarnings("unchecked")
    private static void putUpForSale(String product, String orderId) throws Exception {
        // The Purchase JSON carries the order id, the product id and a token built from the order
        // id, so order GPA.7 gets the token tok-GPA.7.
        Field field = BillingClient.class.getDeclaredField("FOR_SALE");
        field.setAccessible(true);
        ((Map<String, Purchase>) field.get(null)).put(product, new Purchase(
                "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + product + "\",\"purchaseToken\":\"tok-" + orderId + "\"}", ""));
    }

    /**
     * All unreported purchases sit in one string under purchase_unreport, so membership is a
     * substring test: true whenever the SKU text appears anywhere in it, and a missing key counts
     * as nothing queued.
     */
    private static boolean queued(String sku) {
        SharedPreferencesStore store = PurchaseSpConfig.Companion.getInstance().getSpConfig().getPreferences();
        return store.getString("purchase_unreport", "").contains(sku);
    }

    private static void waitFor(String what, BooleanSupplier done) throws Exception {
        // Polls every 20 ms for at most 20 s of wall time. Each round idles the main looper so
        // callbacks that background work posted there can run, and the assertion fails the test as
        // soon as the deadline passes with the condition still false.
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("waited 20 s for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Save and share as the editor's save opens it. Its package check ends the process 100 ms of
     * looper clock later, and each frame that comes by itself moves the clock 15 ms: from here on
     * frames come only when the test asks, 1 ms each.
     */
    private static MakeupSaveAndShareActivity saveAndShare() throws Exception {
        // These must be set before the activity is built, or the frames during setup would already
        // have moved the clock toward the 100 ms check.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        // A real 300x400 JPEG is written to the cache dir, so the image path in the intent points
        // at a decodable file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The extras match an album save: the same file is both the saved and the original image,
        // with mode index -1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupSaveAndShareActivity.class)
                .putExtra("EXTRA_IMAGE_PATH", photo.getAbsolutePath()).putExtra("EXTRA_MODE", MakeupSaveAndShareActivity.MODE_ALBUM)
                .putExtra("EXTRA_MODE_INDEX", -1).putExtra("ORIGINAL_IMAGE_PATH", photo.getAbsolutePath());
        // setup() takes the activity through create, start, resume and visible before returning
        // it, so the caller can look for the dialog straight away.
        return Robolectric.buildActivity(MakeupSaveAndShareActivity.class, intent).setup().get();
    }

    /** The screen's next frame (layout, the touched control's redraw), 1 ms of looper clock. */
    private static void frame() {
        // idleFor moves the looper clock 1 ms and runs what falls due, which with the 1 ms frame
        // delay is one frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    @Test
    public void aSubscriptionBoughtOnThePayPageReachesTheServerAndItsGracePeriodShowsOnceOnSaveAndShare() throws Exception {
        // The year plan's product id; the server's expireTimeMs value 1900000000000 is expected
        // later, stored under the order id GPA.7.
        String year = "com.meitu.airbrush.subs_12mo";
        server.setData(SUBS_PATH, "{\"inGracePeriod\": true, \"expireTimeMs\": 1900000000000}");
        // The splash asks the server for the plans; home's banner opens the pay page; the user buys the year plan.
        Robolectric.buildActivity(MakeupStartupActivity.class).create();
        // The pay page needs the plans, so the test waits until the product infos that the splash
        // fetched are loaded before opening it.
        waitFor("the plans", () -> PurchaseManager.getProductInfos() != null);
        // A plain Activity acts as home: openPayPage starts the pay page from it, and the intent
        // it started is read back to build PayActivity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openPayPage(home, PurchaseInfo.PurchaseType.HOME);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Runs the pay page's posted setup before the year plan is offered and the button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        putUpForSale(year, "GPA.7");
        Finger.tap(pay.findViewById(R.id.subscibe_btn));

        // The grace flag in the default billing config is set only after the server's answer is
        // handled, so the checks after it see a report that was sent, not queued, and the expiry
        // kept under the order id.
        waitFor("the server's answer", () -> BillingConfig.getDefaultBillingConfig().getBoolean("IS_GRACE_PERIOD", false));
        assertEquals(year, server.lastReceived(SUBS_PATH).param("productId"));
        assertFalse(queued(year));
        assertEquals(1900000000000L, BillingConfig.getDefaultBillingConfig().getLong("GPA.7", 0L));

        // The first save and share after the grace answer must carry the dialog under this tag.
        DialogFragment issue = (DialogFragment) saveAndShare().getSupportFragmentManager().findFragmentByTag("BillingGracePeriodDialog");
        assertNotNull("purchase issue dialog", issue);
        assertEquals("Update payment", ((TextView) issue.getDialog().findViewById(R.id.btn_ok)).getText().toString());
        assertEquals("Later", ((TextView) issue.getDialog().findViewById(R.id.tv_later)).getText().toString());
        // One frame before the tap lays the dialog out, and one after lets the dismissal take
        // effect, so isAdded then reads false.
        frame();
        Finger.tap(issue.getDialog().findViewById(R.id.tv_later));
        frame();
        assertFalse(issue.isAdded());
        // A second save and share finds no dialog, which is the "once" the test name asks for.
        assertNull(saveAndShare().getSupportFragmentManager().findFragmentByTag("BillingGracePeriodDialog"));
    }

    @Test
    public void aRefusedReportStaysQueuedUntilHomeSendsItAgain() throws Exception {
        String eraser = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_eraser";
        // Every report to this path is refused until clearFailures, so the first report must end
        // up queued.
        server.failPath(IAP_PATH);
        putUpForSale(eraser, "GPA.8");
        // No screen sells a one-time product: the store flow is started as the pay screens start it.
        PurchaseManager.INSTANCE.launchPurchase(Robolectric.buildActivity(Activity.class).setup().get(), eraser);
        // The request arriving is the first sign of progress; the queue is written only after the
        // refusal comes back, which the loop below waits for.
        waitFor("the refused report", () -> server.lastReceived(IAP_PATH) != null);
        assertEquals(eraser, server.lastReceived(IAP_PATH).param("productId"));
        // Ten rounds of a 20 ms sleep plus an idle, about 200 ms, give the refusal's callback time
        // to write the queue before it is checked.
        for (int i = 0; i < 10; i++, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(queued(eraser));

        server.clearFailures();
        // Home's start.
        PurchaseReportKtKt.checkUnReportAgain();
        // The product leaves the queue only once the resent report is accepted.
        waitFor("the report sent again", () -> !queued(eraser));
        // Two requests on the path: the refused one and the resend.
        assertEquals(2, server.received(IAP_PATH).size());
    }
}
