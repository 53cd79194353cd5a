/*
 * Runs the crop screen of the photo editor. It shows a preview bitmap, no larger than a configured
 * side limit, in a CanvasView and offers a cut button (ratio 0:0) plus nine fixed aspect-ratio
 * buttons. A click first resets every button's look, then setclickTool either toggles cut mode off
 * or highlights the button and passes the ratio to changeClipRatio, which stores mCutRatioX/Y only
 * when the canvas accepts it. ok() hands the canvas's crop rectangle to the edit controller on a
 * worker thread and finishes through the base class via mHandler. initWidgets must run initViews
 * before initData, because initData uses mCanvasView and the red-dot views.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.app.Dialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDot;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.framework.analytics.EventLogger;
import com.lanvaria.library.common.util.FastClickUtil;
import com.lanvaria.library.common.util.ThreadPools;
import com.lanvaria.library.common.util.ToastUtil;
import com.lanvaria.library.common.util.ViewUtils;
import com.meitu.core.types.NativeBitmap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.widget.CommonProgressDialog;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.ImageConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotEvent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.reddot.RedDotManager;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.widget.CanvasView;

public class CutFragment extends BaseEditFragment implements View.OnClickListener {

  /**
   * Last ratio accepted by changeClipRatio. Both start at 0, the same pair the cut button sends,
   * and setclickTool compares them with mIsCutMode to spot a repeat click on the active button.
   */
  private int               mCutRatioX;
  private int               mCutRatioY;
  /**
   * Bitmap drawn on the canvas, either the controller's bitmap or a scaled-down copy.
   * isImgTooSmall measures this bitmap, not the original, and the initial clip rectangle is in its
   * pixels.
   */
  private NativeBitmap      mShowNativeBmp     = null;
  private boolean           needStatisticsMirror  = false;
  private boolean           needStatisticsRotate  = false;
  /**
   * Whether the canvas is in cut mode. setclickTool toggles it, and it is forced back to false
   * when the preview is too small or a ratio is rejected.
   */
  private boolean mIsCutMode = false;
  private boolean mInvalid   = false;
  private View        redDot_4_5;
  private View        redDot_5_4;
  private ImageView    ivCanvas16_9;
  private ImageView    ivCanvas9_16;
  private ImageView    ivCanvas3_2;
  private ImageView    ivCanvas2_3;
  private ImageView    ivCanvas1_1;
  private ImageView    ivCanvas4_3;
  private ImageView    ivCanvasCut;
  private ImageView    ivCanvas4_5;
  private ImageView    ivCanvas5_4;
  private ImageView    ivCanvas3_4;
  private TextView     tvCanvasCut;
  private TextView     tvCanvas16_9;
  private TextView     tvCanvas9_16;
  private TextView     tvCanvas3_2;
  private TextView     tvCanvas2_3;
  private TextView     tvCanvas1_1;
  private TextView     tvCanvas4_3;
  private TextView     tvCanvas5_4;
  private TextView     tvCanvas4_5;
  private TextView     tvCanvas3_4;
  private CanvasView   mCanvasView;

  @Override protected int getLayoutRes() {
    return R.layout.fragment_cut;
  }

  /**
   * Sets the initial clip rectangle to the whole preview bitmap, so the starting crop covers the
   * full image in preview pixels.
   */
  private void initData() {
    initShowNativeBmp();
    mCanvasView.setBitmap(mShowNativeBmp.getImage());
    mCanvasView.setClipImageRect(
        new RectF(0, 0, mShowNativeBmp.getWidth(), mShowNativeBmp.getHeight()));
    mCanvasView.setIsCutMode(mIsCutMode);

    // Each red dot stays visible only while the registry still reports it unread; onClick marks it
    // read when its ratio is picked.
    ViewUtils.setVisible(
        RedDotManager.RedDotRegistry.shouldShow(RedDot.DotTools.DotCrop.Crop45.class), new View[]{redDot_4_5});
    ViewUtils.setVisible(
        RedDotManager.RedDotRegistry.shouldShow(RedDot.DotTools.DotCrop.Crop54.class), new View[]{redDot_5_4});
  }

  /**
   * Scales so the longer side equals the limit and keeps the aspect ratio, with the int casts
   * truncating. Example: a 4000x3000 image with a limit of 2000 gives scale 0.5 and a 2000x1500
   * preview. When both sides are within the limit, the controller's bitmap is used as returned,
   * without scaling.
   */
  private void initShowNativeBmp() {
    int origWidth = mEditController.getWidth();
    int origHeight = mEditController.getHeight();
    int max = ImageConfig.getMaxSideLimit(mActivity);
    if (origWidth > max || origHeight > max) {
      int width;
      int height;
      float scale;
      // A square image takes the else branch; scaling by height gives the same result there.
      if (origWidth > origHeight) {
        scale = (float) max / origWidth;
        width = (int) (origWidth * scale);
        height = (int) (origHeight * scale);
      } else {
        scale = (float) max / origHeight;
        width = (int) (origWidth * scale);
        height = (int) (origHeight * scale);
      }
      mShowNativeBmp = mEditController.getNativeBitmap().
          scale(width, height);
    } else {
      mShowNativeBmp = mEditController.getNativeBitmap();
    }
  }

  @Override protected void initWidgets() {
    super.initWidgets();
    initViews(mRootView);
    initData();
    // Makes the root consume taps on empty areas so they do not reach views underneath the
    // fragment.
    mRootView.setClickable(true);
  }

  private void initViews(View rootView) {
    rootView.findViewById(R.id.SeekBar_tool).setVisibility(View.GONE);
    TextView title = (TextView) rootView.findViewById(R.id.tv_sub_title);
    title.setText(R.string.edit_cut);
    mCanvasView = rootView.findViewById(R.id.canvas_clip_view);

    //添加初始的裁剪图标
    ivCanvasCut = (ImageView) rootView.findViewById(R.id.ic_canvas_cut);
    tvCanvasCut = (TextView) rootView.findViewById(R.id.tv_canvas_cut);

    //给两个item添加小红点
    redDot_4_5 = rootView.findViewById(R.id.iv_red_dot_4_5);
    redDot_5_4 = rootView.findViewById(R.id.iv_red_dot_5_4);
    rootView.findViewById(R.id.rl_canvas_cut).setOnClickListener(this);
    rootView.findViewById(R.id.rl_canvas_1_1).setOnClickListener(this);
    rootView.findViewById(R.id.rl_canvas_4_5).setOnClickListener(this);
    rootView.findViewById(R.id.rl_canvas_5_4).setOnClickListener(this);
    rootView.findViewById(R.id.rl_canvas_3_4).setOnClickListener(this);
    rootView.findViewById(R.id.rl_canvas_4_3).setOnClickListener(this);
    rootView.findViewById(R.id.rl_canvas_2_3).setOnClickListener(this);
    rootView.findViewById(R.id.rl_canvas_3_2).setOnClickListener(this);
    rootView.findViewById(R.id.rl_canvas_9_16).setOnClickListener(this);
    rootView.findViewById(R.id.rl_canvas_16_9).setOnClickListener(this);
    tvCanvas1_1 = rootView.findViewById(R.id.tv_canvas_1_1);
    ivCanvas1_1 = (ImageView) rootView.findViewById(R.id.ic_canvas_1_1);
    tvCanvas4_5 = rootView.findViewById(R.id.tv_canvas_4_5);
    ivCanvas4_5 = (ImageView) rootView.findViewById(R.id.ic_canvas_4_5);
    tvCanvas5_4 = rootView.findViewById(R.id.tv_canvas_5_4);
    ivCanvas5_4 = (ImageView) rootView.findViewById(R.id.ic_canvas_5_4);
    ivCanvas3_4 = (ImageView) rootView.findViewById(R.id.ic_canvas_3_4);
    tvCanvas3_4 = rootView.findViewById(R.id.tv_canvas_3_4);
    ivCanvas4_3 = (ImageView) rootView.findViewById(R.id.ic_canvas_4_3);
    tvCanvas4_3 = rootView.findViewById(R.id.tv_canvas_4_3);
    ivCanvas2_3 = (ImageView) rootView.findViewById(R.id.ic_canvas_2_3);
    tvCanvas2_3 = rootView.findViewById(R.id.tv_canvas_2_3);
    ivCanvas3_2 = (ImageView) rootView.findViewById(R.id.ic_canvas_3_2);
    tvCanvas3_2 = rootView.findViewById(R.id.tv_canvas_3_2);
    ivCanvas16_9 = (ImageView) rootView.findViewById(R.id.ic_canvas_16_9);
    tvCanvas16_9 = rootView.findViewById(R.id.tv_canvas_16_9);
    ivCanvas9_16 = (ImageView) rootView.findViewById(R.id.ic_canvas_9_16);
    tvCanvas9_16 = rootView.findViewById(R.id.tv_canvas_9_16);
  }

  /**
   * Ignores the click while the canvas reports a mode other than 0, while it is being touched, or
   * when the click comes too soon after the previous one.
   */
  @Override public void onClick(View view) {
    if (mCanvasView.getMode() != 0) return;
    if (mCanvasView.getIsTouch()) return;
    if (FastClickUtil.isFastClick()) return;
    mInvalid = true;
    // Returns every icon and label to its default look, so afterwards at most the clicked button
    // is highlighted. When the click turns cut mode off, none is.
    resetTool();
    EventLogger.logEvent("tools_crop_use");
    switch (view.getId()) {
      case R.id.rl_canvas_cut:
        setclickTool(0, 0, tvCanvasCut, ivCanvasCut, R.drawable.ic_sub_canvas_cut_pressed);
        break;
      case R.id.rl_canvas_1_1:
        setclickTool(1, 1, tvCanvas1_1, ivCanvas1_1, R.drawable.ic_canvas_ratio_1_1_pressed);
        break;
      case R.id.rl_canvas_4_5:
        setclickTool(4, 5, tvCanvas4_5, ivCanvas4_5, R.drawable.ic_45_selected);
        // Marking the dot read here keeps it hidden on later visits; the 5:4 case does the same
        // before setclickTool, and the order makes no difference.
        RedDotManager.RedDotRegistry.markRead(RedDot.DotTools.DotCrop.Crop45.class.getName());
        ViewUtils.setVisible(false, new View[]{redDot_4_5});
        break;
      case R.id.rl_canvas_5_4:
        RedDotManager.RedDotRegistry.markRead(RedDot.DotTools.DotCrop.Crop54.class.getName());
        setclickTool(5, 4, tvCanvas5_4, ivCanvas5_4, R.drawable.ic_54_selected);
        ViewUtils.setVisible(false, new View[]{redDot_5_4});
        break;
      case R.id.rl_canvas_3_4:
        setclickTool(3, 4, tvCanvas3_4, ivCanvas3_4, R.drawable.ic_canvas_ratio_3_4_pressed);
        break;
      case R.id.rl_canvas_4_3:
        setclickTool(4, 3, tvCanvas4_3, ivCanvas4_3, R.drawable.ic_canvas_ratio_4_3_pressed);
        break;
      case R.id.rl_canvas_2_3:
        setclickTool(2, 3, tvCanvas2_3, ivCanvas2_3, R.drawable.ic_canvas_ratio_2_3_pressed);
        break;
      case R.id.rl_canvas_3_2:
        setclickTool(3, 2, tvCanvas3_2, ivCanvas3_2, R.drawable.ic_canvas_ratio_3_2_pressed);
        break;
      case R.id.rl_canvas_9_16:
        setclickTool(9, 16, tvCanvas9_16, ivCanvas9_16, R.drawable.ic_canvas_ratio_9_16_pressed);
        break;
      case R.id.rl_canvas_16_9:
        setclickTool(16, 9, tvCanvas16_9, ivCanvas16_9, R.drawable.ic_canvas_ratio_16_9_pressed);
        break;
      default:
        break;
    }
  }

  /**
   * Restores the selector drawables and the common text color on all ten buttons, undoing whatever
   * setclickTool highlighted.
   */
  private void resetTool() {
    ivCanvasCut.setImageResource(R.drawable.selector_ic_sub_canvas_cut);
    ivCanvas1_1.setImageResource(R.drawable.selector_ic_sub_canvas_1_1);
    ivCanvas4_5.setImageResource(R.drawable.selector_ic_sub_canvas_4_5);
    ivCanvas5_4.setImageResource(R.drawable.selector_ic_sub_canvas_5_4);
    ivCanvas2_3.setImageResource(R.drawable.selector_ic_sub_canvas_2_3);
    ivCanvas3_2.setImageResource(R.drawable.selector_ic_sub_canvas_3_2);
    ivCanvas3_4.setImageResource(R.drawable.selector_ic_sub_canvas_3_4);
    ivCanvas4_3.setImageResource(R.drawable.selector_ic_sub_canvas_4_3);
    ivCanvas16_9.setImageResource(R.drawable.selector_ic_sub_canvas_16_9);
    ivCanvas9_16.setImageResource(R.drawable.selector_ic_sub_canvas_9_16);

    tvCanvasCut.setTextColor(getResources().getColor(R.color.color_common_text));
    tvCanvas1_1.setTextColor(getResources().getColor(R.color.color_common_text));
    tvCanvas4_5.setTextColor(getResources().getColor(R.color.color_common_text));
    tvCanvas5_4.setTextColor(getResources().getColor(R.color.color_common_text));
    tvCanvas2_3.setTextColor(getResources().getColor(R.color.color_common_text));
    tvCanvas3_2.setTextColor(getResources().getColor(R.color.color_common_text));
    tvCanvas3_4.setTextColor(getResources().getColor(R.color.color_common_text));
    tvCanvas4_3.setTextColor(getResources().getColor(R.color.color_common_text));
    tvCanvas16_9.setTextColor(getResources().getColor(R.color.color_common_text));
    tvCanvas9_16.setTextColor(getResources().getColor(R.color.color_common_text));
  }

  /**
   * Clicking the active ratio again while in cut mode leaves cut mode, and the button stays
   * unhighlighted after resetTool. Any other click shows the pressed icon, enters cut mode if
   * needed, colors the label and applies the ratio. Example: 4:3 then 4:3 exits cut mode, while
   * 4:3 then 16:9 stays in cut mode with the new ratio.
   */
  private void setclickTool(int ratiox, int ratioy, TextView textView, ImageView imageView,
      int resId) {
    if (mCutRatioX == ratiox && mCutRatioY == ratioy && mIsCutMode) {
      if (mCutRatioX == ratiox && mCutRatioY == ratioy) {
        mIsCutMode = !mIsCutMode;
        mCanvasView.setIsCutMode(mIsCutMode);
        textView.setTextColor(getResources().getColor(R.color.color_common_text));
      }
    } else {
      imageView.setImageResource(resId);
      if (!mIsCutMode) {
        mIsCutMode = !mIsCutMode;
        // A preview under 80 px on either side cannot enter cut mode. The flag is rolled back
        // before returning, so the canvas is never switched and the ratio is not applied.
        if (mIsCutMode && isImgTooSmall()) {
          ToastUtil.showToast(mActivity, R.string.cut_limit_tip);
          mIsCutMode = false;
          return;
        }
        mCanvasView.setIsCutMode(mIsCutMode);
      }
      textView.setTextColor(getResources().getColor(R.color.color_ff813c));
      changeClipRatio(ratiox, ratioy);
    }
  }

  /**
   * A missing preview bitmap also counts as too small.
   */
  private boolean isImgTooSmall() {
    return mShowNativeBmp == null || mShowNativeBmp.getWidth() < 80
        || mShowNativeBmp.getHeight() < 80;
  }

  /**
   * When the canvas refuses the ratio, all buttons are reset and cut mode is left, while
   * mCutRatioX/Y keep their previous values. Only an accepted ratio is recorded, so the
   * repeat-click check compares against a ratio the canvas actually uses.
   */
  private boolean changeClipRatio(int ratioX, int ratioY) {
    if (!mCanvasView.trySetClipRatio(ratioX, ratioY)) {
      //不支持该比例
      ToastUtil.showToast(mActivity, R.string.cut_limit_tip);
      resetTool();
      mCanvasView.setIsCutMode(false);
      mIsCutMode = false;
      return false;
    } else {
      mCutRatioX = ratioX;
      mCutRatioY = ratioY;
      return true;
    }
  }

  /**
   * An unchanged clip is handled as a cancel, so no crop is applied and no progress dialog
   * appears.
   */
  @Override protected void ok() {
    if (!mCanvasView.isClipChanged()) {
      cancel();
      return;
    }
    Dialog dialog = new CommonProgressDialog.Builder(mActivity).build();
    dialog.show();
    // The crop runs on a pool thread while the progress dialog stays up; cutRect stays null if the
    // canvas reports no change by the time this runs.
    ThreadPools.getExecutor().execute(() -> {
      RectF cutRect = null;
      if (mCanvasView.isClipChanged()) {
        cutRect = mCanvasView.getCutViewRect();
      }

      mEditController.applyCrop(null, cutRect);

      // The base ok runs through mHandler instead of on the pool thread, after applyCrop has
      // returned.
      mHandler.post(() -> CutFragment.super.ok());
      dialog.dismiss();
    });
  }

  /**
   * Logs the save event after the base class's own statistics.
   */
  @Override protected void statisticsOk() {
    super.statisticsOk();
    EventLogger.logEvent("tools_crop_save");
  }

  /**
   * Logs the discard event without calling the base implementation.
   */
  @Override protected void statisticsCancel() {
    EventLogger.logEvent("tools_crop_discard");
  }

  /**
   * Empty body, so the base class's processed statistics are not run for this screen.
   */
  @Override protected void statisticsProcessed() {
  }
}
