package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.EditorRun;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.FirmFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.RemoveWrinkleFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.PurchaseBaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.RemoveWrinkleView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.FacebookRVPresentImpl;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockSharePresenter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.PurchaseDialogFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view.TaskUnlockDialog;

/**
 * The wrinkle tool's VIP icon opens the purchase dialog; closing it leads to the task dialog,
 * whose share unlocks one free use that the tool's save uses up; an ad without fill falls back to
 * sharing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseUnlockTest {

    @After
    public void tearDown() {
        EditorRun.close();
    }

    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // higher up
            }
        }
    }

    private static String text(TaskUnlockDialog task) {
        return ((TextView) task.getView().findViewById(R.id.btnDoTask)).getText().toString();
    }

    /** The wrinkle tool from My Kit, after a stroke on the photo: its VIP icon shows. */
    private static RemoveWrinkleFragment wrinkle(MakeupEditActivity editor) throws Exception {
        MyKitManager kit = MyKitManager.getInstance();
        kit.loadModels();
        kit.replaceModels(new ArrayList<>(Arrays.asList(new FirmFunctionModel())));
        EditorRun.click(editor.findViewById(R.id.btn_mykit));
        View menu = editor.findViewById(R.id.rv_mykit_menu);
        EditorRun.waitFor("Wrinkle in My Kit", () -> EditorRun.withText(menu, "Wrinkle") != null);
        EditorRun.click(EditorRun.rowOf(menu, EditorRun.withText(menu, "Wrinkle")));
        RemoveWrinkleFragment tool = EditorRun.find(editor, RemoveWrinkleFragment.class);
        RemoveWrinkleView view = tool.getView().findViewById(R.id.remove_wrinkle_view);
        // the tool's screen is put up after the click's frames: the user strokes it once laid out
        EditorRun.waitFor("the wrinkle tool laid out", () -> view.getWidth() > 0);
        // and its first visit's tip taps away
        View gotIt = EditorRun.gotIt();
        if (gotIt != null) {
            EditorRun.click(gotIt);
        }
        float[] stroke = {150, 180, 170, 180, 190, 180};
        view.getDrawMatrix().mapPoints(stroke);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], stroke[2 * i], stroke[2 * i + 1], 0));
        }
        View vip = tool.getView().findViewById(R.id.iv_vip_icon);
        EditorRun.waitFor("the stroke and the VIP icon", () -> vip.getVisibility() == View.VISIBLE);
        return tool;
    }

    /**
     * Taps the VIP icon, closes the purchase dialog: opened from that hint, its close offers no task
     * dialog (the save's gate offers it, and that gate stays open while all is free), so the task
     * dialog is then put up as that offer does.
     */
    private static TaskUnlockDialog cancelPurchase(PurchaseBaseEditFragment tool) throws Exception {
        EditorRun.click(tool.getView().findViewById(R.id.iv_vip_icon));
        PurchaseDialogFragment dialog = (PurchaseDialogFragment) tool.getChildFragmentManager().findFragmentByTag(PurchaseDialogFragment.TAG);
        Handler handler = (Handler) field(tool, "mHandler");
        assertFalse(handler.hasMessages(0));
        EditorRun.click(dialog.getView().findViewById(R.id.pay_cancel_rl));
        assertFalse(dialog.isAdded());
        assertFalse("no task dialog after the hint's dialog", handler.hasMessages(0));
        tool.showTaskUnlockDialog();
        EditorRun.settle();
        TaskUnlockDialog task = (TaskUnlockDialog) tool.getChildFragmentManager().findFragmentByTag(TaskUnlockDialog.TAG);
        assertEquals(tool.getString(R.string.android_share_to_unlock_singular), text(task));
        return task;
    }

    @Test
    public void closingTheVipIconsPurchaseDialogOffersNoTaskDialog() throws Exception {
        TaskUnlockDialog task = cancelPurchase(wrinkle(EditorRun.open()));
        EditorRun.click(task.getView().findViewById(R.id.btnCancel));
        assertFalse(task.isAdded());
    }

    @Test
    public void shareUnlocksOneUseTheSaveUsesUpAndAnAdWithoutFillFallsBackToShare() throws Exception {
        MakeupEditActivity editor = EditorRun.open();
        RemoveWrinkleFragment tool = wrinkle(editor);
        TaskUnlockDialog task = cancelPurchase(tool);
        EditorRun.click(task.getView().findViewById(R.id.btnDoTask));
        assertEquals(View.VISIBLE, task.getView().findViewById(R.id.purchase_share_container_ll).getVisibility());
        EditorRun.click(task.getView().findViewById(R.id.purchase_share_facebook));
        Intent send = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(editor.getString(R.string.unlock_share_url_en)));
        // The share's completion is posted 1000 ms ahead (past the 100 ms rule): its call is made.
        task.onComplete();
        EditorRun.settle();
        assertEquals(editor.getString(R.string.watch_video_use_now), text(task));
        EditorRun.click(task.getView().findViewById(R.id.btnDoTask));
        assertFalse(task.isAdded());
        assertEquals(1, PurchaseUtilsKt.getFreeCount("firm"));

        // Its key stored unlocked, the tool turns to the rewarded ad; the ad stand-in has no fill,
        // so the next task dialog falls back to sharing.
        assertTrue(field(tool, "unlockPresenter") instanceof FacebookRVPresentImpl);
        EditorRun.click(cancelPurchase(tool).getView().findViewById(R.id.btnCancel));
        assertTrue(field(tool, "unlockPresenter") instanceof UnlockSharePresenter);

        EditorRun.click(tool.getView().findViewById(R.id.btn_ok));
        EditorRun.waitFor("the wrinkle tool saved", () -> EditorRun.find(editor, RemoveWrinkleFragment.class) == null);
        assertEquals(0, PurchaseUtilsKt.getFreeCount("firm"));
        assertTrue(EditorRun.controller(editor).canUndo());
    }
}
