/*
 * Runs the My Look flow in the makeup tab with membership made active first. A purchase is added
 * by reflection to BillingClient's static OWNED list, membership is queried and awaited, and only
 * then does the editor open. The test taps My Look with nothing saved and confirms the prompt. It
 * then builds a look from one listed look's lips with takeLipsOf, saves it, edits and saves over
 * it, and leaves with OK. child finds the dialogs among the tab's child fragments. The finally
 * block empties OWNED and queries again, so the membership does not carry into other tests.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MyLookBean;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MakeupVideoHelpActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.AlertDialogBuilder;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.HighFivesDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.MyLookPromptDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.makeupmanager.MakeUpManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.MembershipStatus;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.AppServer;

/**
 * My Look with the purchase owned (the unpaid gate is PurchaseGateTest's): the prompt when none
 * is saved, save a look made of a part of a listed look, edit it (its help, the update prompt), OK.
 */
@RunWith(RobolectricTestRunner.class)
// Real pixels: the face detector stand-in finds the photo's face only in drawn pixels.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyLookTest {

    @After
    public void tearDown() {
        // Runs after every test, so an editor left open by a failure does not reach the next test.
        EditorRun.close();
    }

    /**
     * Returns the first child fragment of that type that is still added, or null if there is none;
     * the isAdded check skips a listed fragment that is no longer attached.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** In the open My Look editor: the lips tab, then the listed look name (downloaded on tap). */
    private static void takeLipsOf(MakeUpFragment tab, String name, int makeupId) throws Exception {
        View editLayout = tab.getView().findViewById(R.id.makup_edit_layout);
        EditorRun.click(EditorRun.withText(editLayout, tab.getString(R.string.my_look_part_lips)));
        View list = tab.getView().findViewById(R.id.make_up_effect_rv);
        EditorRun.waitFor(name + " listed", () -> EditorRun.withText(list, name) != null);
        // The click goes to rl_item inside the row rather than to the row itself.
        EditorRun.click(EditorRun.rowOf(list, EditorRun.withText(list, name)).findViewById(R.id.rl_item));
        // Waits until partsLookParams holds key 400 with the expected makeupId. An older entry,
        // such as 5001 still there while Ruby's 5002 is taken, keeps the wait going.
        EditorRun.waitFor(name + "'s lips taken", () -> {
            java.util.HashMap<?, ?> params = tab.getMyMakeupBean().getMyLookBean().partsLookParams;
            return params.containsKey(400) && ((fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover
                    .edit.makeup.entity.MakeupParam) params.get(400)).getMakeupId() == makeupId;
        });
    }

    @SuppressWarnings("unchecked")
    @Test
    public void promptSaveAndEditMyLook() throws Exception {
        java.lang.reflect.Field field = BillingClient.class.getDeclaredField("OWNED");
        field.setAccessible(true);
        // OWNED is static, so the purchase added here stays for every later query until the
        // finally block clears it.
        List<Purchase> owned = (List<Purchase>) field.get(null);
        owned.add(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"com.meitu.airbrush.subs_1year\",\"purchaseToken\":\"t\"}", ""));
        AppServer server = AppServer.start().useAsAppHost();
        try {
            // The membership answer is not read at once: isMember is polled until it turns true
            // before the editor opens.
            MembershipStatus.queryPurchases(null);
            EditorRun.waitFor("membership", MembershipStatus::isMember);
            MakeupEditActivity editor = EditorRun.open();
            EditController controller = EditorRun.controller(editor);
            MakeUpFragment tab = MakeupTabTest.openTab(editor);
            View list = tab.getView().findViewById(R.id.make_up_effect_rv);
            View editLayout = tab.getView().findViewById(R.id.makup_edit_layout);

            // No look saved: tapping My Look prompts to make one.
            String myLook = tab.getString(R.string.makeup_customization_my_look);
            EditorRun.waitFor("My Look listed", () -> EditorRun.withText(list, myLook) != null);
            EditorRun.click(EditorRun.rowOf(list, EditorRun.withText(list, myLook)).findViewById(R.id.rl_item));
            // The prompt is a child fragment of the tab, so child finds it there and not in the
            // activity's fragment manager.
            MyLookPromptDialog prompt = child(tab, MyLookPromptDialog.class);
            assertNotNull("prompt shown", prompt);
            EditorRun.click(prompt.getView().findViewById(R.id.btn_mylook_prompt_confirm));
            // Confirming the prompt opens the part editor instead of applying anything.
            assertEquals(View.VISIBLE, editLayout.getVisibility());
            // its first visit's tip taps away
            EditorRun.click(EditorRun.gotIt());

            // Save: Coral's lips make the look; the first save is cheered.
            takeLipsOf(tab, "Coral", 5001);
            EditorRun.click(tab.getView().findViewById(R.id.btn_my_look_done));
            // Done closes the part editor and saves the look in MakeUpManager, which is read back
            // next.
            assertEquals(View.GONE, editLayout.getVisibility());
            MyLookBean saved = MakeUpManager.getInstance().getMyLook();
            assertNotNull("look saved", saved);
            assertEquals(5001, saved.partsLookParams.get(400).getMakeupId());
            HighFivesDialog cheer = child(tab, HighFivesDialog.class);
            // The cheer dialog is expected on this first save only.
            assertNotNull("first save cheered", cheer);
            EditorRun.click(cheer.getView().findViewById(R.id.high_fives_dialog_got_it_btn));

            // Edit: the edit mark opens the saved look; its help opens the My Look tutorial;
            // replacing the look asks first.
            EditorRun.click(EditorRun.rowOf(list, EditorRun.withText(list, myLook)).findViewById(R.id.iv_custom_makeup_edit));
            assertEquals(View.VISIBLE, editLayout.getVisibility());
            EditorRun.click(tab.getView().findViewById(R.id.btn_my_look_help));
            Intent help = shadowOf(editor).getNextStartedActivity();
            assertEquals(MakeupVideoHelpActivity.class.getName(), help.getComponent().getClassName());
            // The help screen must be started with EXTRA_FROM set to 20.
            assertEquals(20, help.getIntExtra("EXTRA_FROM", -1));
            takeLipsOf(tab, "Ruby", 5002);
            EditorRun.click(tab.getView().findViewById(R.id.btn_my_look_done));
            // The prompt is looked up by AlertDialogBuilder's tag among the tab's child fragments.
            DialogFragment update = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag(AlertDialogBuilder.TAG);
            assertNotNull("update prompt", update);
            // Until the prompt is confirmed, the saved look still holds Coral's 5001.
            assertEquals(5001, MakeUpManager.getInstance().getMyLook().partsLookParams.get(400).getMakeupId());
            // The positive button replaces the saved look with the Ruby version and closes the
            // part editor.
            EditorRun.click(((AlertDialog) update.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals(View.GONE, editLayout.getVisibility());
            assertEquals(5002, MakeUpManager.getInstance().getMyLook().partsLookParams.get(400).getMakeupId());

            EditorRun.click(tab.getView().findViewById(R.id.btn_ok));
            EditorRun.settle();
            EditorRun.frame();
            EditorRun.settle();
            // After OK the makeup tab must be gone from the editor.
            assertNull(EditorRun.find(editor, MakeUpFragment.class));
            assertTrue(controller.canUndo());
            // EditorRun's clock reading must stay under 100 for the whole flow.
            assertTrue(EditorRun.clockUsed() < 100);
            // Another makeup used later is the current one, though My Look stays saved.
            MakeUpManager.getInstance().setUsedMakeup(MakeUpManager.getInstance().findMakeupById(5001));
            assertEquals(5001, MakeUpManager.getInstance().getCurrentMakeup().getMakeupId());
        } finally {
            // Clearing OWNED and querying again ends the membership; settle lets that query finish
            // before the server stops.
            owned.clear();
            MembershipStatus.queryPurchases(null);
            EditorRun.settle();
            server.stop();
        }
    }
}
