/*
 * Binds CheckPhotoComponent's fields to views in its inflated layout by id, with no click
 * listeners. Each lookup fails with the quoted field name if the id is missing or the view has the
 * wrong type. unbind nulls the target and all fourteen fields, and throws IllegalStateException if
 * it is called a second time.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class CheckPhotoComponent_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; unbind treats null here as a sign of a repeat
     * call.
     */
    private CheckPhotoComponent target;

    @UiThread
    public CheckPhotoComponent_ViewBinding(CheckPhotoComponent checkPhotoComponent, View view) {
        this.target = checkPhotoComponent;
        // Field types must match the layout: for example, rl_share must be a LinearLayout and
        // root_rl_check a RelativeLayout, or binding fails during construction.
        checkPhotoComponent.mIvShow = Utils.findRequiredViewAsType(view,  R.id.iv_show, "field 'mIvShow'", ImageView.class);
        checkPhotoComponent.mRlBottomBar = Utils.findRequiredViewAsType(view,  R.id.rl_bottom_bar, "field 'mRlBottomBar'", RelativeLayout.class);
        checkPhotoComponent.rlShare = Utils.findRequiredViewAsType(view,  R.id.rl_share, "field 'rlShare'", LinearLayout.class);
        checkPhotoComponent.mOkayButton = Utils.findRequiredViewAsType(view,  R.id.iv_camera_ok, "field 'mOkayButton'", ImageView.class);
        checkPhotoComponent.tvCameraOk = Utils.findRequiredViewAsType(view,  R.id.tv_camera_ok, "field 'tvCameraOk'", TextView.class);
        checkPhotoComponent.rlBtnFilter = Utils.findRequiredViewAsType(view,  R.id.rl_btn_filter, "field 'rlBtnFilter'", LinearLayout.class);
        checkPhotoComponent.mBackImageView = Utils.findRequiredViewAsType(view,  R.id.iv_cancel, "field 'mBackImageView'", ImageView.class);
        checkPhotoComponent.mFilterImageView = Utils.findRequiredViewAsType(view,  R.id.iv_btn_filter, "field 'mFilterImageView'", ImageView.class);
        checkPhotoComponent.mShareImageView = Utils.findRequiredViewAsType(view,  R.id.iv_share, "field 'mShareImageView'", ImageView.class);
        checkPhotoComponent.mRootView = Utils.findRequiredViewAsType(view,  R.id.root_rl_check, "field 'mRootView'", RelativeLayout.class);
        checkPhotoComponent.tvCancel = Utils.findRequiredViewAsType(view,  R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        checkPhotoComponent.tvFilter = Utils.findRequiredViewAsType(view,  R.id.tv_filter, "field 'tvFilter'", TextView.class);
        checkPhotoComponent.tvShare = Utils.findRequiredViewAsType(view,  R.id.tv_share, "field 'tvShare'", TextView.class);
        checkPhotoComponent.filtersContainer = Utils.findRequiredViewAsType(view,  R.id.fl_filters_container, "field 'filtersContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckPhotoComponent checkPhotoComponent = this.target;
        if (checkPhotoComponent == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields, so after this point the binding no
        // longer holds the component.
        this.target = null;
        checkPhotoComponent.mIvShow = null;
        checkPhotoComponent.mRlBottomBar = null;
        checkPhotoComponent.rlShare = null;
        checkPhotoComponent.mOkayButton = null;
        checkPhotoComponent.tvCameraOk = null;
        checkPhotoComponent.rlBtnFilter = null;
        checkPhotoComponent.mBackImageView = null;
        checkPhotoComponent.mFilterImageView = null;
        checkPhotoComponent.mShareImageView = null;
        checkPhotoComponent.mRootView = null;
        checkPhotoComponent.tvCancel = null;
        checkPhotoComponent.tvFilter = null;
        checkPhotoComponent.tvShare = null;
        checkPhotoComponent.filtersContainer = null;
    }
}
