/*
 * The tests cover the pay page and the dialogs around it. Tests that need prices start a local
 * AppServer, make it the app's host, and create the splash so it fills PurchaseManager's cached
 * product info. They poll that cache before opening the pay page. The pay page is opened through
 * ActivityNavigator from a bare activity, and PayActivity is built from the recorded intent. The
 * cache is static, so tests that depend on its state clear it first. Every tap goes through a
 * helper that resets the fast-click guard and then runs 400 ms of looper time.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import com.lanvaria.library.common.util.FastClickUtil;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupStartupActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.MembershipStatus;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PayActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.dialogs.VipLauncherDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.NewUserPayActivity;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.shadows.ShadowToast;
import server.AppServer;

/** The pay page as home's banner opens it: plans from the server, a plan chosen, the billing flow answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayPageTest {

    /**
     * 400 ms of looper time runs the delayed posts and short animations a tap or page start sets
     * off.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void tap(View view) throws Exception {
        // FastClickUtil keeps the last accepted click time in a static field. It is zeroed before
        // each tap so that taps a few looper milliseconds apart, or a tap left from an earlier
        // test in the same JVM, all start from the same state.
        Field last = FastClickUtil.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        Finger.tap(view);
        idle();
    }

    /**
     * Depth first: the given manager is searched by tag first, then each of its fragments' child
     * managers in turn. The first match is returned, or null if there is none.
     */
    private static androidx.fragment.app.Fragment findFragment(androidx.fragment.app.FragmentManager fm, String tag) {
        if (fm.findFragmentByTag(tag) != null) {
            return fm.findFragmentByTag(tag);
        }
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            androidx.fragment.app.Fragment found = findFragment(f.getChildFragmentManager(), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void plansFromTheServerAndBuyingEndsUnpaid() throws Exception {
        // The server becomes the app's host before the splash is created, and the finally block
        // stops it even when an assertion fails.
        AppServer server = AppServer.start().useAsAppHost();
        try {
            // The splash asks the server for the subscription products.
            Robolectric.buildActivity(MakeupStartupActivity.class).create();
            // The splash's request completes on another thread. Each pass sleeps for 20 ms of real
            // time and then runs the main looper, giving up after 100 passes, which is about 2 s.
            for (int i = 0; i < 100 && PurchaseManager.getProductInfos() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // No setData call is made here, so this id comes from what the server serves by
            // default.
            assertEquals("com.meitu.airbrush.subs_12mo", PurchaseManager.getProductInfos().getYearProductId());

            // A bare activity stands as home; openPayPage only records the start, which is read
            // back on the next line.
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            ActivityNavigator.openPayPage(home, PurchaseInfo.PurchaseType.HOME);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
            PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
            idle();

            assertEquals(View.VISIBLE, pay.findViewById(R.id.subscribe_items_layout).getVisibility());
            View buy = pay.findViewById(R.id.subscibe_btn);
            // An enabled buy button together with the visible plan group shows that the plans
            // arrived from the server.
            assertTrue(buy.isEnabled());
            // A feature card of the scroll banner opens its feature popup.
            android.view.ViewGroup cards = pay.findViewById(R.id.recyclerview);
            assertTrue(cards.getChildCount() > 0);
            tap(cards.getChildAt(0));
            // The feature popup is a DialogFragment nested under the container's child manager,
            // which is why the search by tag is recursive.
            androidx.fragment.app.DialogFragment feature = (androidx.fragment.app.DialogFragment)
                    findFragment(pay.getContainer().getChildFragmentManager(), "SubscribeFeaturePopupWindow");
            assertNotNull(feature);
            // the user closes the card before choosing a plan under it
            tap(feature.getDialog().findViewById(R.id.nf_popup_next_time));
            // getDialog may be null once the fragment is dismissed, so the test checks for null
            // before asking whether it is showing.
            assertFalse(feature.getDialog() != null && feature.getDialog().isShowing());
            CheckBox month = pay.findViewById(R.id.subscribe_1_month_cb);
            CheckBox year = pay.findViewById(R.id.subscribe_12_month_cb);
            // The year plan is checked by default. Tapping month moves the choice, so the two
            // boxes act as a single selection.
            assertTrue(year.isChecked());
            tap(month);
            assertTrue(month.isChecked());
            assertFalse(year.isChecked());

            tap(buy);
            // The stand-in store answers "cancelled": nothing owned, the page stays for another try.
            assertFalse(pay.isFinishing());
            assertFalse(MembershipStatus.isMember());
            assertTrue(buy.isEnabled());
        } finally {
            server.stop();
        }
    }

    @Test
    public void featureCardClosedWithBackLeavesThePage() throws Exception {
        // No server is started here; this test only needs the page and its first feature card.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openPayPage(home, PurchaseInfo.PurchaseType.HOME);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        android.view.ViewGroup cards = pay.findViewById(R.id.recyclerview);
        tap(cards.getChildAt(0));
        androidx.fragment.app.DialogFragment feature = (androidx.fragment.app.DialogFragment)
                findFragment(pay.getContainer().getChildFragmentManager(), "SubscribeFeaturePopupWindow");
        assertNotNull(feature);
        // the user closes the card with the back key
        feature.getDialog().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        feature.getDialog().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(feature.getDialog() != null && feature.getDialog().isShowing());
        // the card is gone from the page, so it does not come back when the page is made again
        assertFalse(feature.isAdded());
    }

    @Test
    public void vipDialogOpensThePayPageFromTheVipIcon() throws Exception {
        // VipLauncherDialog.show takes a support FragmentManager, so home must be a
        // FragmentActivity.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VipLauncherDialog dialog = VipLauncherDialog.show(home.getSupportFragmentManager());
        idle();
        tap(dialog.getView().findViewById(R.id.vip_launcher_btn_ok));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        // The extra marks the entry point: HOME_VIP_ICON here, where the banner path passes HOME.
        assertEquals(PurchaseInfo.PurchaseType.HOME_VIP_ICON, intent.getSerializableExtra("purchase_type"));
        // After starting the pay page, the dialog removes itself from home's fragments.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void newUserPayPageWithoutPricesSaysSoAndCloses() throws Exception {
        // Clearing the cache drops product info left by earlier tests, so the page has no prices.
        // Buying then shows the failure toast and leaves the page open.
        PurchaseManager.clearCache();
        NewUserPayActivity page = Robolectric.buildActivity(NewUserPayActivity.class).setup().get();
        idle();
        tap(page.findViewById(R.id.new_user_pay_btn));
        assertEquals(page.getString(R.string.google_play_setup_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        tap(page.findViewById(R.id.payDismiss));
        assertTrue(page.isFinishing());
    }

    @Test
    public void promotionFromTheServerShowsTheHolidayBannerAndGroup() throws Exception {
        AppServer server = AppServer.start().useAsAppHost();
        try {
            PurchaseManager.clearCache();
            // Times are in epoch seconds. The sale runs from an hour before now (3600 s) to three
            // days after (3 × 86400 s), so the reported currentTimestamp falls inside it.
            long now = System.currentTimeMillis() / 1000;
            server.setData("/iap/getSubscriptionProductByUserType", "{\"productInfo\": {\"year\": {\"productId\": \"app.subs_12mo\"}},"
                    + " \"activityInfo\": {\"name\": \"sale\", \"start\": " + (now - 3600) + ", \"end\": " + (now + 3 * 86400)
                    + ", \"currentTimestamp\": " + now + ", \"productInfo\": {\"month\": {\"productId\": \"app.sale_1mo\"},"
                    + " \"three_months\": {\"productId\": \"app.sale_3mo\"}, \"year\": {\"productId\": \"app.sale_12mo\"}}}}");
            Robolectric.buildActivity(MakeupStartupActivity.class).create();
            for (int i = 0; i < 100 && PurchaseManager.getProductInfos() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(PurchaseManager.getProductInfos().hasActivity());
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            ActivityNavigator.openPayPage(home, PurchaseInfo.PurchaseType.HOME);
            PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            idle();
            assertNotNull(pay.findViewById(R.id.holiday_banner_container));
            assertEquals(View.VISIBLE, pay.findViewById(R.id.subscribe_items_layout).getVisibility());
            // While the sale runs, the cache reports the activity's year product rather than the
            // top-level productInfo one.
            assertEquals("app.sale_12mo", PurchaseManager.getProductInfos().getYearProductId());
        } finally {
            // The cache is cleared again so the sale's products do not leak into later tests in
            // the same JVM.
            PurchaseManager.clearCache();
            server.stop();
        }
    }
}
