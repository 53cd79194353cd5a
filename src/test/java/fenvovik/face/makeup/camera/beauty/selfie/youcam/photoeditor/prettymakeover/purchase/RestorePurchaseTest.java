/*
 * Checks RestorePurchaseManager.restorePurchase in three steps against a local AppServer, with
 * owned purchases put into BillingClient's static OWNED list by reflection. With nothing owned the
 * answer is failure. With a subscription owned and the server's default check answer it is still
 * failure, though the check request goes out. Once the server returns paymentStatus 1 the answer
 * is success.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.NetConstants;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.ads.PurchaseCallback;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.RestorePurchaseManager;
import server.AppServer;
import server.ReceivedRequest;

/** RestorePurchaseManager: nothing owned fails; an owned plan is checked with the server, whose payment status decides. */
@RunWith(RobolectricTestRunner.class)
public class RestorePurchaseTest {

    /**
     * Returns "success" or "failure" from the first callback that fires, or null when neither
     * fires within about 3 s.
     */
    private static String restore() throws Exception {
        final List<String> answer = new ArrayList<>();
        RestorePurchaseManager.restorePurchase(new PurchaseCallback() {
            @Override
            public void onPurchaseSuccess() {
                answer.add("success");
            }

            @Override
            public void onPurchaseFailure() {
                answer.add("failure");
            }
        });
        // At most 150 rounds of a 20 ms sleep and a main-looper idle; the loop stops as soon as a
        // callback has answered.
        for (int i = 0; i < 150 && answer.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.isEmpty() ? null : answer.get(0);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void restoreAsksTheStoreThenTheServer() throws Exception {
        AppServer server = AppServer.start().useAsAppHost();
        Field field = BillingClient.class.getDeclaredField("OWNED");
        field.setAccessible(true);
        List<Purchase> owned = (List<Purchase>) field.get(null);
        // The finally block clears the shared OWNED list and stops the server even when an
        // assertion fails, so later tests start with nothing owned.
        try {
            assertEquals("failure", restore());

            // One owned subscription makes restore go on from the store to the server check.
            owned.add(new Purchase("{\"orderId\":\"GPA.2\",\"productId\":\"com.meitu.airbrush.subs_1year\",\"purchaseToken\":\"tok\",\"purchaseTime\":5}", ""));
            assertEquals("failure", restore());
            ReceivedRequest check = server.lastReceived(NetConstants.CHECK_GOOGLE_PURCHASE_PATH);
            assertNotNull(check);

            // Only the payment status in the check answer changes between the second and third
            // restore.
            server.setData(NetConstants.CHECK_GOOGLE_PURCHASE_PATH, "{\"paymentStatus\": 1}");
            assertEquals("success", restore());
        } finally {
            owned.clear();
            server.stop();
        }
    }
}
