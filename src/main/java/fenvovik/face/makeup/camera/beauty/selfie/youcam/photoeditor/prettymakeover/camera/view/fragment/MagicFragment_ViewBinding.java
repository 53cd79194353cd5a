/*
 * Binds MagicFragment's layout views. The constructor finds the recycler view and compare button
 * in the inflated layout and assigns them to the fragment's fields, and unbind clears them again.
 * unbind can succeed only once per binding.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class MagicFragment_ViewBinding implements Unbinder {
    private MagicFragment target;

    @UiThread
    public MagicFragment_ViewBinding(MagicFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type, and
        // the quoted field name is used in that error message.
        target.mMagicRecyclerView = Utils.findRequiredViewAsType(source, R.id.magic_recycler_view, "field 'mMagicRecyclerView'", RecyclerView.class);
        target.btnOri = Utils.findRequiredViewAsType(source, R.id.btn_ori, "field 'btnOri'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MagicFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared first, so a second unbind call hits the exception above
            // instead of clearing the fields again.
            this.target = null;
            target.mMagicRecyclerView = null;
            target.btnOri = null;
        }
    }
}
