/*
 * Connects EraserFragment's annotated view fields to the views in its inflated layout, and later
 * clears them. The constructor looks up each view by id and type, and unbind sets all of them to
 * null, which is why the fragment null-checks its buttons.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.eraser;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.RemoveWrinkleView;

public class EraserFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind call throws.
     */
    private EraserFragment target;

    @UiThread
    public EraserFragment_ViewBinding(EraserFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type; the quoted string names the field in that error message.
        target.sbScale = Utils.findRequiredViewAsType(source, R.id.sb_scale, "field 'sbScale'", SeekBar.class);
        target.rlItemEditMenu = Utils.findRequiredViewAsType(source, R.id.rl_item_edit_menu, "field 'rlItemEditMenu'", RelativeLayout.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivHelp = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'ivHelp'", ImageView.class);
        target.btnHelp = Utils.findRequiredViewAsType(source, R.id.btn_help, "field 'btnHelp'", RelativeLayout.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", RelativeLayout.class);
        target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", LinearLayout.class);
        target.removeWrinkleView = Utils.findRequiredViewAsType(source, R.id.remove_wrinkle_view, "field 'removeWrinkleView'", RemoveWrinkleView.class);
        target.btnUndo = Utils.findRequiredViewAsType(source, R.id.btn_undo, "field 'btnUndo'", ImageButton.class);
        target.btnRedo = Utils.findRequiredViewAsType(source, R.id.btn_redo, "field 'btnRedo'", ImageButton.class);
        target.btnOri = Utils.findRequiredViewAsType(source, R.id.btn_ori, "field 'btnOri'", ImageButton.class);
        target.sbTextView = Utils.findRequiredViewAsType(source, R.id.sb_text_view, "field 'sbTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EraserFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind call fails at the check above instead of
        // reaching the fragment again.
        this.target = null;

        // Dropping these references means the fragment no longer holds any view from the destroyed
        // layout.
        target.sbScale = null;
        target.rlItemEditMenu = null;
        target.btnCancel = null;
        target.tvTitle = null;
        target.ivHelp = null;
        target.btnHelp = null;
        target.btnOk = null;
        target.rlBottomBar = null;
        target.removeWrinkleView = null;
        target.btnUndo = null;
        target.btnRedo = null;
        target.btnOri = null;
        target.sbTextView = null;
    }
}
