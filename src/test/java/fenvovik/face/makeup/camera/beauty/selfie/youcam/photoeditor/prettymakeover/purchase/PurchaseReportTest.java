package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.x.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.lanvaria.library.common.util.SharedPreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MakeupSaveAndShareActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.PurchaseReportHolder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.BillingConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.ReportPurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseReportKtKt;
import server.AppServer;
import server.ReceivedRequest;

/**
 * Unreported purchases go to the server again (home's start calls this); a subscription the server
 * finds in its grace period makes save and share show the purchase issue dialog, once.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseReportTest {
    private static final String SUBS_PATH = "/iap/submit_google_subscription";
    private static final String IAP_PATH = "/iap/android/reportGoogleIapInfo";

    private static void reportAgainUntil(String gone) throws Exception {
        SharedPreferencesStore store = PurchaseSpConfig.Companion.getInstance().getSpConfig().getPreferences();
        PurchaseReportKtKt.checkUnReportAgain();
        for (long end = System.currentTimeMillis() + 20_000; store.getString("purchase_unreport", "").contains(gone); Thread.sleep(20)) {
            assertTrue("waited 20 s for the report of " + gone, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Save and share as the editor's save opens it; the clock stands (its 100 ms package check). */
    private static MakeupSaveAndShareActivity saveAndShare() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeupSaveAndShareActivity.class)
                .putExtra("EXTRA_IMAGE_PATH", photo.getAbsolutePath()).putExtra("EXTRA_MODE", MakeupSaveAndShareActivity.MODE_ALBUM)
                .putExtra("EXTRA_MODE_INDEX", -1).putExtra("ORIGINAL_IMAGE_PATH", photo.getAbsolutePath());
        return Robolectric.buildActivity(MakeupSaveAndShareActivity.class, intent).setup().get();
    }

    @Test
    public void unreportedPurchasesAreSentAgainAndTheGracePeriodShowsOnSaveAndShare() throws Exception {
        AppServer server = AppServer.start().useAsAppHost();
        try {
            String subs = "com.meitu.airbrush.subs_1year";
            String eraser = "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_eraser";
            PurchaseReportHolder holder = new PurchaseReportHolder();
            holder.getReportPurchaseInfos().put(subs, new ReportPurchaseInfo(subs, "GPA.7", "tok-subs", 0L, false));
            holder.getReportPurchaseInfos().put(eraser, new ReportPurchaseInfo(eraser, "GPA.8", "tok-iap", 0L, false));
            PurchaseSpConfig.Companion.getInstance().getSpConfig().getPreferences().putString("purchase_unreport", new Gson().toJson(holder));
            server.setData(SUBS_PATH, "{\"inGracePeriod\": true, \"expireTimeMs\": 1900000000000}");
            // A report the server refuses stays queued for the next start.
            server.failPath(IAP_PATH);
            reportAgainUntil(subs);
            ReceivedRequest report = server.awaitRequest(IAP_PATH, 10_000);
            assertEquals(eraser, report.param("productId"));
            assertEquals(subs, server.lastReceived(SUBS_PATH).param("productId"));
            assertTrue(BillingConfig.getDefaultBillingConfig().getBoolean("IS_GRACE_PERIOD", false));
            assertEquals(1900000000000L, BillingConfig.getDefaultBillingConfig().getLong("GPA.7", 0L));
            server.clearFailures();
            reportAgainUntil(eraser);
            assertEquals(2, server.received(IAP_PATH).size());
            assertEquals(1, server.received(SUBS_PATH).size());

            DialogFragment issue = (DialogFragment) saveAndShare().getSupportFragmentManager().findFragmentByTag("BillingGracePeriodDialog");
            assertNotNull("purchase issue dialog", issue);
            Finger.tap(issue.getDialog().findViewById(R.id.tv_later));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(issue.isAdded());
            assertNull(saveAndShare().getSupportFragmentManager().findFragmentByTag("BillingGracePeriodDialog"));
        } finally {
            server.stop();
        }
    }
}
