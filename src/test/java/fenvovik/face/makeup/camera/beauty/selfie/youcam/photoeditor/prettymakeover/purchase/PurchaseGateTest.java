/*
 * Both tests open the editor through EditorRun, switch to the makeup tab, open My Look's edit
 * panel, dismiss its first-visit tip and press Done. Unpaid, Done opens the purchase dialog in the
 * tab's child fragment manager. Buying from that dialog leaves the dialog, the panel and the
 * non-member status as they were. Paid, a purchase is put into BillingClient's static OWNED list
 * and MembershipStatus re-queries. The server must then receive the expiry request with the order
 * id, and Done closes the panel without showing a dialog. The paid test empties the list and
 * re-queries in finally, so membership does not carry over to later tests.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.EditorRun;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.MakeUpFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.MembershipStatus;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PurchaseDialogFragment;
import server.AppServer;
import server.ReceivedRequest;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.NetConstants;

/** My Look's Done is gated by billing (PurchaseHelper.isPurchased): unpaid it opens the purchase dialog, paid it saves. */
@RunWith(RobolectricTestRunner.class)
// Real pixels: the face detector stand-in finds the photo's face only in drawn pixels.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseGateTest {

    /**
     * One frame and a settle after the click let the makeup tab's fragment be added before it is
     * looked up.
     */
    private static MakeUpFragment openMyLook(MakeupEditActivity editor) throws Exception {
        EditorRun.click(editor.findViewById(R.id.btn_makeup));
        EditorRun.frame();
        EditorRun.settle();
        MakeUpFragment tab = EditorRun.find(editor, MakeUpFragment.class);
        assertNotNull("makeup tab shown", tab);
        View myLook = EditorRun.withText(tab.getView().findViewById(R.id.make_up_effect_rv), "My Look");
        assertNotNull("My Look listed", myLook);
        // My Look is found by its visible text, and its edit button is looked up under the same
        // parent as that text.
        EditorRun.click(((View) myLook.getParent()).findViewById(R.id.iv_custom_makeup_edit));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.makup_edit_layout).getVisibility());
        // its first visit's tip taps away
        EditorRun.click(EditorRun.gotIt());
        return tab;
    }

    @Test
    public void unpaidDoneOpensThePurchaseDialog() throws Exception {
        AppServer server = AppServer.start().useAsAppHost();
        try {
            MakeupEditActivity editor = EditorRun.open();
            MakeUpFragment tab = openMyLook(editor);
            EditorRun.click(tab.getView().findViewById(R.id.btn_my_look_done));
            EditorRun.settle();
            // The dialog is looked up in the tab's own child manager, so this also checks that the
            // tab, not the activity, shows it.
            PurchaseDialogFragment dialog = (PurchaseDialogFragment) tab.getChildFragmentManager().findFragmentByTag(PurchaseDialogFragment.TAG);
            assertNotNull("purchase dialog", dialog);
            View plans = dialog.getView().findViewById(R.id.subscribe_items_layout);
            assertNotNull("subscribe group in the dialog", plans);
            // Buying: the store stand-in answers cancelled, so the dialog stays and nothing unlocks.
            EditorRun.click(dialog.getView().findViewById(R.id.purchase));
            EditorRun.settle();
            assertTrue(dialog.isAdded());
            assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.makup_edit_layout).getVisibility());
            assertFalse(MembershipStatus.isMember());
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void paidDoneSavesTheLookWithoutADialog() throws Exception {
        // OWNED is a private static list and is changed in place, so code that reads it sees the
        // added purchase. The purchase JSON carries an order id, a product id and a token; the
        // signature is empty.
        Field field = BillingClient.class.getDeclaredField("OWNED");
        field.setAccessible(true);
        List<Purchase> owned = (List<Purchase>) field.get(null);
        owned.add(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"com.meitu.airbrush.subs_1year\",\"purchaseToken\":\"t\"}", ""));
        AppServer server = AppServer.start().useAsAppHost();
        try {
            // The settle lets the query's callbacks run; the test then waits up to 5000 ms for the
            // server to record the expiry request.
            MembershipStatus.queryPurchases(null);
            EditorRun.settle();
            // The owned subscription's order goes to the server for its expiry.
            ReceivedRequest expiry = server.awaitRequest(NetConstants.SUBSCRIPTION_EXPIRE_TIME_PATH, 5000);
            assertNotNull("expiry asked", expiry);
            // The order id travels as a form field of the request.
            assertTrue(expiry.form.containsKey("orderId"));
            MakeupEditActivity editor = EditorRun.open();
            MakeUpFragment tab = openMyLook(editor);
            EditorRun.click(tab.getView().findViewById(R.id.btn_my_look_done));
            EditorRun.settle();
            assertNull(tab.getChildFragmentManager().findFragmentByTag(PurchaseDialogFragment.TAG));
            // GONE shows that Done closed the edit panel instead of stopping at a dialog.
            assertEquals(View.GONE, tab.getView().findViewById(R.id.makup_edit_layout).getVisibility());
        } finally {
            // The order matters: the list is emptied first, then re-queried, so MembershipStatus
            // sees nothing owned for later tests.
            owned.clear();
            MembershipStatus.queryPurchases(null);
            EditorRun.settle();
            server.stop();
        }
    }
}
