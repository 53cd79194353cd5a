/*
 * Binds MainCameraComponent's views. The constructor looks up six views in the inflated layout
 * (the grid lines, filter info text, zoom seek bar and its two containers, and a skin-level text)
 * and assigns them to the component's fields. unbind clears those fields once, and any later call
 * throws.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.CameraGridLineView;

public class MainCameraComponent_ViewBinding implements Unbinder {
    private MainCameraComponent target;

    @UiThread
    public MainCameraComponent_ViewBinding(MainCameraComponent target, View source) {
        this.target = target;

        target.mCameraGridLineView = Utils.findRequiredViewAsType(source, R.id.camera_grid_line, "field 'mCameraGridLineView'", CameraGridLineView.class);
        target.mTvFilterInfo = Utils.findRequiredViewAsType(source, R.id.tv_filter_info, "field 'mTvFilterInfo'", TextView.class);
        target.mZoomerSb = Utils.findRequiredViewAsType(source, R.id.camer_zoomer_sb, "field 'mZoomerSb'", SeekBar.class);
        target.mZoomerView = Utils.findRequiredViewAsType(source, R.id.camer_zoomer_ll, "field 'mZoomerView'", RelativeLayout.class);
        target.mZoomerContainer = Utils.findRequiredViewAsType(source, R.id.camer_zoomer_rl, "field 'mZoomerContainer'", FrameLayout.class);
        // This lookup uses a numeric resource id instead of an R constant, so it only works while
        // that exact value is the one generated for the view in the layout.
        target.tvSkinLevel = Utils.findRequiredViewAsType(source, 2131297566, "field 'tvSkinLevel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainCameraComponent target = this.target;
        // A null target means unbind has already run for this binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            // Nulling each field drops the component's references to the views, so the component
            // no longer holds the inflated view hierarchy after unbinding.
            target.mCameraGridLineView = null;
            target.mTvFilterInfo = null;
            target.mZoomerSb = null;
            target.mZoomerView = null;
            target.mZoomerContainer = null;
            target.tvSkinLevel = null;
        }
    }
}
