/*
 * Looks up each view of CameraBottomComponent by id in the inflated layout, casts it and assigns
 * it to the matching field, and routes five clickable views to the component's onClick. The five
 * clickable views are also kept here so unbind can remove their listeners. unbind clears all the
 * component's view fields and listeners and can run only once per binding.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class CameraBottomComponent_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private CameraBottomComponent target;

  /**
   * The clickable views are kept only so unbind can remove their click listeners.
   */
  private View takePictureView;

  private View ratioContainerView;

  private View filterContainerView;

  private View magicContainerView;

  private View tookBgView;

  @UiThread
  public CameraBottomComponent_ViewBinding(final CameraBottomComponent target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the message string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_take_picture, "field 'mIvTakePicture' and method 'onClick'");
    target.mIvTakePicture = Utils.castView(view, R.id.iv_take_picture, "field 'mIvTakePicture'", ImageView.class);
    takePictureView = view;
    // The debouncing listener drops a click that arrives before the main thread has handled the
    // previous one, so two fast taps do not both reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in one call and are not kept in this
    // binding.
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'mRlBottom'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_camera_ratio_container, "field 'mRatioContainer' and method 'onClick'");
    target.mRatioContainer = Utils.castView(view, R.id.rl_camera_ratio_container, "field 'mRatioContainer'", RelativeLayout.class);
    ratioContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvRatio = Utils.findRequiredViewAsType(source, R.id.iv_camera_ratio, "field 'mIvRatio'", ImageView.class);
    target.mImageTookIV = Utils.findRequiredViewAsType(source, R.id.iv_img_took, "field 'mImageTookIV'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_took_bg, "field 'mImageTookRL' and method 'onClick'");
    target.mImageTookRL = Utils.castView(view, R.id.rl_took_bg, "field 'mImageTookRL'", RelativeLayout.class);
    tookBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTookProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_indeterminate_bar, "field 'mTookProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rl_camera_magic_container, "field 'mRandomFilterContaienr' and method 'onClick'");
    target.mRandomFilterContaienr = Utils.castView(view, R.id.rl_camera_magic_container, "field 'mRandomFilterContaienr'", RelativeLayout.class);
    magicContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMagicImageView = Utils.findRequiredViewAsType(source, R.id.iv_camera_magic, "field 'mMagicImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_camera_filter_container, "field 'mFilterContainer' and method 'onClick'");
    target.mFilterContainer = Utils.castView(view, R.id.rl_camera_filter_container, "field 'mFilterContainer'", RelativeLayout.class);
    filterContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvFilter = Utils.findRequiredViewAsType(source, R.id.iv_camera_filter, "field 'mIvFilter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraBottomComponent target = this.target;
    // A second call throws, because the first call left target null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The binding is marked cleared before any field is touched.
    this.target = null;

    target.mIvTakePicture = null;
    target.mRlBottom = null;
    target.mRatioContainer = null;
    target.mIvRatio = null;
    target.mImageTookIV = null;
    target.mImageTookRL = null;
    target.mTookProgressBar = null;
    target.mRandomFilterContaienr = null;
    target.mMagicImageView = null;
    target.mFilterContainer = null;
    target.mIvFilter = null;

    // Removing the listeners stops the views from holding the component, since each anonymous
    // listener captures target.
    takePictureView.setOnClickListener(null);
    takePictureView = null;
    ratioContainerView.setOnClickListener(null);
    ratioContainerView = null;
    tookBgView.setOnClickListener(null);
    tookBgView = null;
    magicContainerView.setOnClickListener(null);
    magicContainerView = null;
    filterContainerView.setOnClickListener(null);
    filterContainerView = null;
  }
}
