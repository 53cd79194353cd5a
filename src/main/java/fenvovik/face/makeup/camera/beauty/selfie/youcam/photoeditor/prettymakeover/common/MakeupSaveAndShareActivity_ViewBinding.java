/*
 * Connects MakeupSaveAndShareActivity to its views. The constructor looks up each view by id under
 * the given root and assigns it to the matching activity field. It also routes clicks on 20 of
 * those views to the activity's single onClick method through DebouncingOnClickListener. Views
 * that carry a click listener are also kept in this class's own fields, so unbind can detach the
 * listeners. unbind nulls every activity field the constructor set and every stored view, and it
 * rejects a second call. Binding must run on the UI thread once the views exist.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public class MakeupSaveAndShareActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private MakeupSaveAndShareActivity target;

  /**
   * Each view with a click listener is stored here, one field per id, so unbind can remove its
   * listener. The activity's fields cannot serve for this, because several of these views, such as
   * share-more, cancel and home, have no field on the activity.
   */
  private View ivSandsContentView;

  private View tvSandsButtonView;

  private View btnRemoveAdView;

  private View btnShareInstagramView;

  private View btnShareFacebookView;

  private View btnShareTwitterView;

  private View btnShareLineView;

  private View tvNotNowView;

  private View ivLabGuildView;

  private View ivLabView;

  private View testIvLabView;

  /**
   * The nine views from here down are bound only for their clicks and have no matching field on
   * the activity.
   */
  private View btnSharePyqView;

  private View btnShareWechatView;

  private View btnShareWeiboView;

  private View btnShareMoreView;

  private View rlCancelView;

  private View btnToAlbumView;

  private View btnToCameraView;

  private View btnToMakeupView;

  private View rlHomeView;

  /**
   * Uses the window's decor view as the search root, so ids are looked up in the activity's whole
   * view tree. The content view must already be set when this runs.
   */
  @UiThread
  public MakeupSaveAndShareActivity_ViewBinding(MakeupSaveAndShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Works against any root view that contains every required id, not only the decor view.
   */
  @UiThread
  public MakeupSaveAndShareActivity_ViewBinding(final MakeupSaveAndShareActivity target,
      View source) {
    this.target = target;

    // Reused for each view that gets a click listener. It holds the found view long enough to
    // assign the field, store the view and attach the listener.
    View view;
    // When the id is absent, ButterKnife's findRequiredView throws an IllegalStateException that
    // includes this description, which names both the field and the click method bound here.
    view = Utils.findRequiredView(source, R.id.iv_sands_content, "field 'mIvSandsContent' and method 'onClick'");
    target.mIvSandsContent = Utils.a(view, R.id.iv_sands_content, "field 'mIvSandsContent'", ImageView.class);
    ivSandsContentView = view;
    // Every listener in this constructor calls the same target.onClick with the clicked view, so
    // the activity must tell sources apart by view id. DebouncingOnClickListener drops clicks that
    // arrive before its posted re-enable has run. Because of this, two quick taps, even on two
    // different views here, reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvSandsTitle = Utils.c(source, R.id.tv_sands_title, "field 'mTvSandsTitle'", TextView.class);
    target.mTvSandsContent = Utils.c(source, R.id.tv_sands_content, "field 'mTvSandsContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sands_button, "field 'mTvSandsButton' and method 'onClick'");
    target.mTvSandsButton = Utils.a(view, R.id.tv_sands_button, "field 'mTvSandsButton'", TextView.class);
    tvSandsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The promoted label, the sands container, the divider and the two ad containers that follow
    // are looked up for fields only and get no click listener.
    target.mTvSandsPromoted = Utils.c(source, R.id.tv_sands_promoted, "field 'mTvSandsPromoted'", TextView.class);
    target.mRlSandsContainer = Utils.c(source, R.id.rl_sands_container, "field 'mRlSandsContainer'", ConstraintLayout.class);
    // vBottomDivider is a plain View field, so the view found here is stored with no narrower
    // type.
    target.vBottomDivider = Utils.findRequiredView(source, R.id.v_bottom_divider, "field 'vBottomDivider'");
    target.rlAdContainer = Utils.c(source, R.id.rl_ad_container, "field 'rlAdContainer'", RelativeLayout.class);
    target.mLlNativeAdContainer = Utils.c(source, R.id.ll_ad_container, "field 'mLlNativeAdContainer'", LinearLayout.class);
    // The remove-ad button gets both a Button field and the shared click routing.
    view = Utils.findRequiredView(source, R.id.btn_remove_ad, "field 'mBtnRemoveAd' and method 'onClick'");
    target.mBtnRemoveAd = Utils.a(view, R.id.btn_remove_ad, "field 'mBtnRemoveAd'", Button.class);
    btnRemoveAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The four share buttons from here up to tv_not_now each get an ImageView field and the shared
    // click handler. Their ids, not the fields, tell onClick which one was pressed.
    view = Utils.findRequiredView(source, R.id.btn_share_to_instagram, "field 'mShareInstagram' and method 'onClick'");
    target.mShareInstagram = Utils.a(view, R.id.btn_share_to_instagram, "field 'mShareInstagram'", ImageView.class);
    btnShareInstagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_to_facebook, "field 'mShareFacebook' and method 'onClick'");
    target.mShareFacebook = Utils.a(view, R.id.btn_share_to_facebook, "field 'mShareFacebook'", ImageView.class);
    btnShareFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_to_twitter, "field 'mShareTwiter' and method 'onClick'");
    target.mShareTwiter = Utils.a(view, R.id.btn_share_to_twitter, "field 'mShareTwiter'", ImageView.class);
    btnShareTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_to_line, "field 'mShareLine' and method 'onClick'");
    target.mShareLine = Utils.a(view, R.id.btn_share_to_line, "field 'mShareLine'", ImageView.class);
    btnShareLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tv_not_now follows the same pattern, but its field is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_not_now, "field 'tvNotNOW' and method 'onClick'");
    target.tvNotNOW = Utils.a(view, R.id.tv_not_now, "field 'tvNotNOW'", TextView.class);
    tvNotNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tvCoachmarkDes is only looked up and gets no click handler.
    target.tvCoachmarkDes = Utils.c(source, R.id.tv_coachmark_des, "field 'tvCoachmarkDes'", TextView.class);
    // The lab guide, lab and test lab images each get an ImageView field and also send their
    // clicks to onClick.
    view = Utils.findRequiredView(source, R.id.iv_lab_guild, "field 'ivLabGuild' and method 'onClick'");
    target.ivLabGuild = Utils.a(view, R.id.iv_lab_guild, "field 'ivLabGuild'", ImageView.class);
    ivLabGuildView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLab, "field 'ivLab' and method 'onClick'");
    target.ivLab = Utils.a(view, R.id.ivLab, "field 'ivLab'", ImageView.class);
    ivLabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_ivLab, "field 'mTestIvLab' and method 'onClick'");
    target.mTestIvLab = Utils.a(view, R.id.test_ivLab, "field 'mTestIvLab'", ImageView.class);
    testIvLabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The twelve views from here to mOriGuideline are field-only lookups with no listener, so
    // unbind only has to null them.
    target.rlFeatureLabGuide = Utils.c(source, R.id.rl_feature_lab_guide, "field 'rlFeatureLabGuide'", RelativeLayout.class);
    target.flLine = Utils.c(source, R.id.fl_line, "field 'flLine'", FrameLayout.class);
    target.mPhotoLayout = Utils.c(source, R.id.photo_card_view, "field 'mPhotoLayout'", FrameLayout.class);
    target.mSaveImage = Utils.c(source, R.id.iv_save, "field 'mSaveImage'", ImageView.class);
    target.mOriginalImage = Utils.c(source, R.id.iv_original, "field 'mOriginalImage'", ImageView.class);
    target.mOriginalTv = Utils.c(source, R.id.original_text, "field 'mOriginalTv'", TextView.class);
    target.mPathLayout = Utils.c(source, R.id.path_card_view, "field 'mPathLayout'", CardView.class);
    target.mOriLayout = Utils.c(source, R.id.card_ori, "field 'mOriLayout'", FrameLayout.class);
    target.mSaveLayout = Utils.c(source, R.id.card_save, "field 'mSaveLayout'", FrameLayout.class);
    target.mSaveStroke = Utils.c(source, R.id.save_stroke, "field 'mSaveStroke'", ImageView.class);
    target.mOriStroke = Utils.c(source, R.id.ori_stroke, "field 'mOriStroke'", ImageView.class);
    target.mOriGuideline = Utils.c(source, R.id.ori_guideline, "field 'mOriGuideline'", Guideline.class);
    // From here on, each description names only the method, because these views have no activity
    // field. They stay reachable only through this class's fields.
    view = Utils.findRequiredView(source, R.id.btn_share_to_pyq, "method 'onClick'");
    btnSharePyqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_to_wechat, "method 'onClick'");
    btnShareWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_to_weibo, "method 'onClick'");
    btnShareWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_more, "method 'onClick'");
    btnShareMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cancel, "method 'onClick'");
    rlCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_album, "method 'onClick'");
    btnToAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_camera, "method 'onClick'");
    btnToCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_makeup, "method 'onClick'");
    btnToMakeupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // rl_home is the last click binding. unbind detaches these listeners in the same order they
    // are attached here.
    view = Utils.findRequiredView(source, R.id.rl_home, "method 'onClick'");
    rlHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeupSaveAndShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the resets below, so a repeated call stops at the check above instead of
    // running through the fields again.
    this.target = null;

    // Nulls all 31 activity fields the constructor assigned, so the activity keeps no references
    // to these views after unbind.
    target.mIvSandsContent = null;
    target.mTvSandsTitle = null;
    target.mTvSandsContent = null;
    target.mTvSandsButton = null;
    target.mTvSandsPromoted = null;
    target.mRlSandsContainer = null;
    target.vBottomDivider = null;
    target.rlAdContainer = null;
    target.mLlNativeAdContainer = null;
    target.mBtnRemoveAd = null;
    target.mShareInstagram = null;
    target.mShareFacebook = null;
    target.mShareTwiter = null;
    target.mShareLine = null;
    target.tvNotNOW = null;
    target.tvCoachmarkDes = null;
    target.ivLabGuild = null;
    target.ivLab = null;
    target.mTestIvLab = null;
    target.rlFeatureLabGuide = null;
    target.flLine = null;
    target.mPhotoLayout = null;
    target.mSaveImage = null;
    target.mOriginalImage = null;
    target.mOriginalTv = null;
    target.mPathLayout = null;
    target.mOriLayout = null;
    target.mSaveLayout = null;
    target.mSaveStroke = null;
    target.mOriStroke = null;
    target.mOriGuideline = null;

    // Removes each of the 20 click listeners before dropping the view reference. A listener left
    // on a view would keep the activity reachable through the target it captured.
    ivSandsContentView.setOnClickListener(null);
    ivSandsContentView = null;
    tvSandsButtonView.setOnClickListener(null);
    tvSandsButtonView = null;
    btnRemoveAdView.setOnClickListener(null);
    btnRemoveAdView = null;
    btnShareInstagramView.setOnClickListener(null);
    btnShareInstagramView = null;
    btnShareFacebookView.setOnClickListener(null);
    btnShareFacebookView = null;
    btnShareTwitterView.setOnClickListener(null);
    btnShareTwitterView = null;
    btnShareLineView.setOnClickListener(null);
    btnShareLineView = null;
    tvNotNowView.setOnClickListener(null);
    tvNotNowView = null;
    ivLabGuildView.setOnClickListener(null);
    ivLabGuildView = null;
    ivLabView.setOnClickListener(null);
    ivLabView = null;
    testIvLabView.setOnClickListener(null);
    testIvLabView = null;
    btnSharePyqView.setOnClickListener(null);
    btnSharePyqView = null;
    btnShareWechatView.setOnClickListener(null);
    btnShareWechatView = null;
    btnShareWeiboView.setOnClickListener(null);
    btnShareWeiboView = null;
    btnShareMoreView.setOnClickListener(null);
    btnShareMoreView = null;
    rlCancelView.setOnClickListener(null);
    rlCancelView = null;
    btnToAlbumView.setOnClickListener(null);
    btnToAlbumView = null;
    btnToCameraView.setOnClickListener(null);
    btnToCameraView = null;
    btnToMakeupView.setOnClickListener(null);
    btnToMakeupView = null;
    // After this last detachment, the binding holds no view references and no target.
    rlHomeView.setOnClickListener(null);
    rlHomeView = null;
  }
}
