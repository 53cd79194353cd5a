/*
 * Tools menu that opens the canvas editing screens and shows a red "new" dot and a purchase badge
 * on some entries. A click passes two debounce checks and then navigates by route path through
 * EditARouter and logs an event. Red dots and badges are set when the widgets are built and then
 * kept current by EventBus events delivered on the main thread. The bus registration made in
 * initMembers is paired with the unregister in onDestroyView, which also releases the ButterKnife
 * binding made in onCreateView.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.os.Bundle;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDot;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.ViewUtils;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.PurchaseUtilsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToolsFragment extends BaseEditFragment {

  @BindView(R.id.rl_canvas_corp)
  RelativeLayout mRlCropBtn;
  @BindView(R.id.rl_canvas_vign)
  RelativeLayout mRlVignBtn;
  @BindView(R.id.rl_canvas_blur)
  RelativeLayout mRlBlurBtn;
  @BindView(R.id.iv_red_dot)
  ImageView ivRedDot;
  @BindView(R.id.iv_red_dot_crop)
  ImageView ivRedDotCrop;
  @BindView(R.id.iv_red_dot_bokeh)
  ImageView ivRedDotBokeh;
  @BindView(R.id.rl_tools_color)
  RelativeLayout mRlColor;
  @BindView(R.id.rl_canvas_relight)
  RelativeLayout mRlRelight;
  @BindView(R.id.rl_canvas_enchance)
  RelativeLayout mRlEnhance;
  @BindView(R.id.iv_red_dot_enchance)
  ImageView ivRedDotEnchance;
  @BindView(R.id.rl_canvas_bokeh)
  RelativeLayout rlCanvasBokeh;
  @BindView(R.id.iv_red_dot_prism)
  ImageView ivRedDotPrism;
  @BindView(R.id.iv_purchase_color_identify)
  ImageView ivPurchaseColor;
  @BindView(R.id.iv_purchase_eraser_identify)
  ImageView ivPurchaseEraser;
  @BindView(R.id.iv_purchase_bokeh_identify)
  ImageView ivPurchaseBokeh;
  @BindView(R.id.iv_purchase_relight_identify)
  ImageView ivPurchaseRelight;
  @BindView(R.id.rl_canvas_rotate)
  RelativeLayout mRlRotate;
  /**
   * Elapsed-realtime of the last click that was accepted; rejected clicks do not update it.
   */
  private long mLastClickTime;
  Unbinder unbinder;
  View mOriBtn;

  private void initRedDots() {
    // Each dot is shown or hidden by asking the registry about its own dot class.
    ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.DotTools.DotCrop.class), ivRedDotCrop);
    ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.DotTools.DotBokeh.class), ivRedDotBokeh);
    ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.DotTools.Enhance.class), ivRedDotEnchance);
    ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.DotTools.Prism.class), ivRedDotPrism);
  }

  private void initViews(View view) {
    view.findViewById(R.id.fl_edit_container).setVisibility(View.GONE);
    ((TextView) view.findViewById(R.id.tv_edit_fragment_title)).setText(R.string.edit_tools);
    // All four paid tools are refreshed at start, the same set that an ALL_IAP purchase event
    // refreshes.
    updatePurchaseStatusIcon(PurchaseInfo.PurchaseType.BOKEH, PurchaseInfo.PurchaseType.RELIGHT, PurchaseInfo.PurchaseType.COLORS, PurchaseInfo.PurchaseType.ERASER);
    initRedDots();
  }

  @OnClick({R.id.rl_tools_color, R.id.rl_canvas_relight, R.id.rl_canvas_eraser, R.id.rl_canvas_enchance, R.id.rl_canvas_vign, R.id.rl_canvas_corp, R.id.rl_canvas_blur, R.id.rl_tools_prism, R.id.rl_canvas_bokeh, R.id.rl_canvas_rotate})
  public void onClick(View view) {
    // The shared fast-click check is applied first, then a local one-second window. For example,
    // with an accepted click at 4500 ms, a click at 5000 ms is ignored because 500 < 1000, while
    // one at 5600 ms passes and becomes the new reference time.
    if (FastClickUtil.isFastClick()) {
      return;
    }
    long delay = 1000; //milliseconds
    if ((SystemClock.elapsedRealtime() - mLastClickTime) < delay) {
      return;
    }
    mLastClickTime = SystemClock.elapsedRealtime();
    // Each entry opens its screen by route path with the image-to-original animation enabled, then
    // logs its entry event.
    switch (view.getId()) {
      case R.id.rl_canvas_corp:
        EditARouter.getInstance().createBuilder("/ToolsFragment/CutFragment").setNeedImg2OriAnim(true).navigate();
        EventLogger.logEvent("tools_crop_enter");
        break;
      case R.id.rl_canvas_vign:
        EditARouter.getInstance().createBuilder("/ToolsFragment/VignetteFragment").setNeedImg2OriAnim(true).navigate();
        EventLogger.logEvent("tools_vignette_enter");
        break;
      case R.id.rl_canvas_blur:
        EditARouter.getInstance().createBuilder("/ToolsFragment/BlurFragment").setNeedImg2OriAnim(true).navigate();
        EventLogger.logEvent("tools_blur_enter");
        break;
      case R.id.rl_canvas_bokeh:
        EditARouter.getInstance().createBuilder("/ToolsFragment/BokehFragment").setNeedImg2OriAnim(true).navigate();
        EventLogger.logEvent("tools_bokeh_enter");
        break;
      case R.id.rl_tools_color:
        EditARouter.getInstance().createBuilder("/ToolsFragment/ColorsFragment").setNeedImg2OriAnim(true).navigate();
        EventLogger.logEvent("tools_colors_enter");
        break;
      case R.id.rl_canvas_relight:
        EditARouter.getInstance().createBuilder("/ToolsFragment/EditRelightFragment").setNeedImg2OriAnim(true).navigate();
        EventLogger.logEvent("tools_relight_enter");
        break;
      case R.id.rl_canvas_eraser:
        EditARouter.getInstance().createBuilder("/ToolsFragment/EraserFragment").setNeedImg2OriAnim(true).navigate();
        EventLogger.logEvent("tools_eraser_enter");
        break;
      case R.id.rl_canvas_enchance:
        EditARouter.getInstance().createBuilder("/ToolsFragment/EnhanceFragment").setNeedImg2OriAnim(true).navigate();
        // Enhance and prism are the only entries whose dot is hidden right on click; the others
        // change only when a RedDotEvent arrives.
        ViewUtils.setVisible(false, ivRedDotEnchance);
        EventLogger.logEvent("tools_enhance_enter");
        break;
      case R.id.rl_tools_prism:
        EditARouter.getInstance().createBuilder("/ToolsFragment/PrismFragment").setNeedImg2OriAnim(true).navigate();
        ViewUtils.setVisible(false, ivRedDotPrism);
        EventLogger.logEvent("tools_prism_enter");
        break;
      case R.id.rl_canvas_rotate:
        EditARouter.getInstance().createBuilder("/ToolsFragment/RotationFragment").setNeedImg2OriAnim(true).navigate();
        EventLogger.logEvent("tools_rotate_enter");
        break;
      default:
        break;
    }
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_tools;
  }

  @Override
  protected void statisticsOk() {
    super.statisticsOk();
    EventLogger.logEvent("tools_canvas_save");
  }

  @Override
  protected void statisticsProcessed() {
    EventLogger.logEvent("tools_canvas_use");
  }

  @Override
  protected void statisticsCancel() {
    EventLogger.logEvent("tools_canvas_discard");
  }

  @Override
  protected void initMembers() {
    super.initMembers();
    // Registration here is undone in onDestroyView, so the subscriber methods below run only while
    // the view exists.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void initWidgets() {
    super.initWidgets();
    mOriBtn = mRootView.findViewById(R.id.iv_ori_compare);
    initViews(mRootView);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // The binder is kept so that onDestroyView can unbind the views.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
    unbinder.unbind();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(RedDotEvent event) {
    // The branches are tested in order and only the first matching dot is refreshed; it is always
    // read again from the registry, not from the event.
    if (isEventFor(event, RedDot.DotTools.DotCrop.class)) {
      ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.DotTools.DotCrop.class), ivRedDotCrop);
    } else if (isEventFor(event, RedDot.DotTools.DotBokeh.class)) {
      ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.DotTools.DotBokeh.class), ivRedDotBokeh);
    } else if (isEventFor(event, RedDot.DotTools.Enhance.class)) {
      ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.DotTools.Enhance.class), ivRedDotEnchance);
    } else if (isEventFor(event, RedDot.DotTools.Prism.class)) {
      ViewUtils.setVisible(RedDotManager.RedDotRegistry.shouldShow(RedDot.DotTools.Prism.class), ivRedDotPrism);
    }
  }

  /** True when the event names dotClass or a dot nested under it (event keys are class names). */
  private static boolean isEventFor(RedDotEvent event, Class<?> dotClass) {
    String key = event.getKey();
    return key != null && (key.equals(dotClass.getName()) || key.startsWith(dotClass.getName() + "$"));
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(PurchaseEvent event) {
    // ALL_IAP refreshes all four badges; any other type refreshes only its own badge.
    if (event.getPurchaseType() == PurchaseInfo.PurchaseType.ALL_IAP) {
      updatePurchaseStatusIcon(PurchaseInfo.PurchaseType.BOKEH, PurchaseInfo.PurchaseType.RELIGHT, PurchaseInfo.PurchaseType.COLORS, PurchaseInfo.PurchaseType.ERASER);
    } else {
      updatePurchaseStatusIcon(event.getPurchaseType());
    }
  }

  /**
   * Each type maps to its own remaining free count and its own badge view, and the count then
   * picks the drawable.
   */
  private void updatePurchaseStatusIcon(PurchaseInfo.PurchaseType... types) {
    int value;
    ImageView imageView;

    for (PurchaseInfo.PurchaseType type : types) {
      if (type == PurchaseInfo.PurchaseType.BOKEH) {
        value = PurchaseUtilsKt.getRemainingFreeCount(PurchaseInfo.PurchaseType.BOKEH, "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_bokeh");
        imageView = ivPurchaseBokeh;
      } else if (type == PurchaseInfo.PurchaseType.RELIGHT) {
        value = PurchaseUtilsKt.getRemainingFreeCount(PurchaseInfo.PurchaseType.RELIGHT, "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_relight");
        imageView = ivPurchaseRelight;
      } else if (type == PurchaseInfo.PurchaseType.COLORS) {
        value = PurchaseUtilsKt.getRemainingFreeCount(PurchaseInfo.PurchaseType.COLORS, "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_colors");
        imageView = ivPurchaseColor;
      } else if (type == PurchaseInfo.PurchaseType.ERASER) {
        value = PurchaseUtilsKt.getRemainingFreeCount(PurchaseInfo.PurchaseType.ERASER, "fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.unlock_eraser");
        imageView = ivPurchaseEraser;
      } else {
        value = 0;
        imageView = ivPurchaseBokeh;
      }
      // 100 表示已解锁，1-7 表示剩余次数
      switch (value) {
        case 100:
          imageView.setImageResource(R.drawable.badge_iap_unlocked_large);
          break;
        case 1:
          imageView.setImageResource(R.drawable.badge_iap_1_x_use_large);
          break;
        case 2:
          imageView.setImageResource(R.drawable.badge_iap_2_x_uses_large);
          break;
        case 3:
          imageView.setImageResource(R.drawable.badge_iap_3_x_uses_large);
          break;
        case 4:
          imageView.setImageResource(R.drawable.badge_iap_4_x_uses_large);
          break;
        case 5:
          imageView.setImageResource(R.drawable.badge_iap_5_x_uses_large);
          break;
        case 6:
          imageView.setImageResource(R.drawable.badge_iap_6_x_uses_large);
          break;
        case 7:
          imageView.setImageResource(R.drawable.badge_iap_7_x_uses_large);
          break;
        default:
          imageView.setImageResource(R.drawable.badge_iap_large);
          break;
      }
    }
  }
}
