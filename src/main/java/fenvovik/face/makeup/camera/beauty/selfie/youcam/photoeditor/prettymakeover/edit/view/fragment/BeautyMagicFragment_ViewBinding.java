/*
 * ButterKnife binding for BeautyMagicFragment. The constructor fills eight view fields from the
 * given root: the list, the detail container, the two-direction seek bar, the switch, the
 * skin-tone picker, the title and two text labels. unbind nulls them all and drops the target, and
 * a second call throws IllegalStateException.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.BeautyMagicSkinToneView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.seekbar.TwoDirSeekBar;

public class BeautyMagicFragment_ViewBinding implements Unbinder {
  private BeautyMagicFragment target;

  @UiThread
  public BeautyMagicFragment_ViewBinding(BeautyMagicFragment target, View source) {
    this.target = target;

    target.mMagicRecyclerView = Utils.findRequiredViewAsType(source, R.id.magic_recycler_view, "field 'mMagicRecyclerView'", RecyclerView.class);
    // Bound with findRequiredView, so no type check is made for this field, unlike the other
    // seven.
    target.mMagicDetailContainer = Utils.findRequiredView(source, R.id.magic_recycler_detail_container, "field 'mMagicDetailContainer'");
    target.mMagicSeekBar = Utils.findRequiredViewAsType(source, R.id.magic_recycler_detail_sb, "field 'mMagicSeekBar'", TwoDirSeekBar.class);
    target.mMagicSwitchCompat = Utils.findRequiredViewAsType(source, R.id.magic_recycler_detail_sc, "field 'mMagicSwitchCompat'", SwitchCompat.class);
    target.mMagicSkinTone = Utils.findRequiredViewAsType(source, R.id.magic_recycler_detail_skin_tone, "field 'mMagicSkinTone'", BeautyMagicSkinToneView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mValueTv = Utils.findRequiredViewAsType(source, R.id.magic_detail_value_tv, "field 'mValueTv'", TextView.class);
    target.mFeatureOffTv = Utils.findRequiredViewAsType(source, R.id.magic_feature_off_tv, "field 'mFeatureOffTv'", TextView.class);
  }

  /**
   * Clearing every field means the fragment keeps no references to views after unbinding. Reading
   * target into a local first lets this.target be nulled before the fields are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    BeautyMagicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicRecyclerView = null;
    target.mMagicDetailContainer = null;
    target.mMagicSeekBar = null;
    target.mMagicSwitchCompat = null;
    target.mMagicSkinTone = null;
    target.mTvTitle = null;
    target.mValueTv = null;
    target.mFeatureOffTv = null;
  }
}
