package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.MyKitManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.BaseFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.BrightenFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.model.retouch.WhitenFunctionModel;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.MakeupEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.EditorRun;

/**
 * Retouch tools opened the user's way on a photo the test makes: the setting the user makes shows
 * on the edit surface; Cancel leaves the editor's image and undo stack, OK takes the result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RetouchMoreToolsTest {

    /** Drags the tool's slider from 10% to 90%; the new preview shows on the edit surface. */
    private static void slideAdjust(MakeupEditActivity activity) throws Exception {
        View compare = RetouchKitB.tool(activity).findViewById(R.id.btn_ori);
        Bitmap photo = EditorRun.controller(activity).getNativeBitmap().getImage();
        View bar = activity.findViewById(R.id.sb_adjust);
        RetouchKitB.drag(bar, 0.1f, 0.5f, 0.9f, 0.5f);
        RetouchKitB.await(() -> compare.getVisibility() == View.VISIBLE
                && !RetouchKitB.same(photo, RetouchKitB.surface(activity)));
    }

    /**
     * No menu item: the user's way is the tool's entry in My Kit (the kit as left in its manager),
     * tapped in the editor's My Kit tab.
     */
    private static void fromMyKit(MakeupEditActivity a, BaseFunctionModel model) throws Exception {
        MyKitManager.getInstance().loadModels();
        MyKitManager.getInstance().replaceModels(new ArrayList<>(Collections.singletonList(model)));
        if (a.findViewById(R.id.rv_mykit_menu) == null) {
            RetouchEditor.tap(a, a.findViewById(R.id.btn_mykit));
        }
        String name = model.getFunctionName(a);
        View[] item = {null};
        RetouchKitB.await(() -> (item[0] = kitItem(a, name)) != null);
        RetouchEditor.tap(a, item[0]);
        RetouchKitB.opened(a);
    }

    private static View kitItem(MakeupEditActivity a, String name) {
        ViewGroup tab = a.findViewById(R.id.rv_mykit_menu);
        for (int i = 0; tab != null && i < tab.getChildCount(); i++) {
            View item = tab.getChildAt(i);
            TextView label = item.findViewById(R.id.tv_filter);
            if (item.isShown() && label != null && name.contentEquals(label.getText())) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void whiten() throws Exception {
        RetouchKitB.cancelThenOk(a -> fromMyKit(a, new WhitenFunctionModel()), RetouchMoreToolsTest::slideAdjust);
    }

    @Test
    public void brighten() throws Exception {
        RetouchKitB.cancelThenOk(a -> fromMyKit(a, new BrightenFunctionModel()), RetouchMoreToolsTest::slideAdjust);
    }

    @Test
    public void reshape() throws Exception {
        RetouchKitB.cancelThenOk(a -> RetouchKitB.tapMenu(a, "Reshape"), RetouchMoreToolsTest::slideAdjust);
    }

    @Test
    public void heighten() throws Exception {
        RetouchKitB.cancelThenOk(a -> RetouchKitB.tapMenu(a, "Heighten"), RetouchMoreToolsTest::slideAdjust);
    }
}
