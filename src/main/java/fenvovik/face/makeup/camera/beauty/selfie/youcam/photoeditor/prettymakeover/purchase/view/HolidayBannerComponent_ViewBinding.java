/*
 * Fills the seven view fields of HolidayBannerComponent from a source view by resource id.
 * ButterKnife's findRequiredViewAsType throws if a view is missing or has the wrong type. unbind
 * nulls those same fields and drops the target, so it can run only once per binding.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class HolidayBannerComponent_ViewBinding implements Unbinder {
  private HolidayBannerComponent target;

  @UiThread
  public HolidayBannerComponent_ViewBinding(HolidayBannerComponent target, View source) {
    this.target = target;

    target.mHolidayImg = Utils.findRequiredViewAsType(source, R.id.holiday_banner_img, "field 'mHolidayImg'", ImageView.class);
    target.mHolidayContainer = Utils.findRequiredViewAsType(source, R.id.holiday_banner_container, "field 'mHolidayContainer'", RelativeLayout.class);
    target.mHolidayCancelRl = Utils.findRequiredViewAsType(source, R.id.holiday_banner_cancel_rl, "field 'mHolidayCancelRl'", RelativeLayout.class);
    target.mHolidayCancelIv = Utils.findRequiredViewAsType(source, R.id.holiday_banner_cancel_iv, "field 'mHolidayCancelIv'", ImageView.class);
    target.mHolidayOffTv = Utils.findRequiredViewAsType(source, R.id.holiday_banner_off_tv, "field 'mHolidayOffTv'", TextView.class);
    target.mHolidayTitleTv = Utils.findRequiredViewAsType(source, R.id.holiday_banner_title_tv, "field 'mHolidayTitleTv'", TextView.class);
    target.mHolidayEndTimesTv = Utils.findRequiredViewAsType(source, R.id.holiday_banner_end_times_tv, "field 'mHolidayEndTimesTv'", TextView.class);
  }

  @Override
  @androidx.annotation.CallSuper
  public void unbind() {
    HolidayBannerComponent target = this.target;
    // A second unbind call fails here because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding keeps nothing alive after
    // unbinding.
    this.target = null;

    // Nulling these fields is why the component's bind methods check for null before using a view.
    target.mHolidayImg = null;
    target.mHolidayContainer = null;
    target.mHolidayCancelRl = null;
    target.mHolidayCancelIv = null;
    target.mHolidayOffTv = null;
    target.mHolidayTitleTv = null;
    target.mHolidayEndTimesTv = null;
  }
}
