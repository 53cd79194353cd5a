/*
 * Skin-smoothing brush screen that lets the user paint a mild or severe smoothing effect onto the
 * photo through a GL scrawl tool. The views are wired in initWidgets, with the mild button
 * highlighted by default, but the GL tool is only created once the attach animation ends, so
 * touches are ignored until then. Each mode button switches both mCurrentMode and the tool's mode,
 * and clearIconStatus relies on mCurrentMode still holding the old mode when it runs. Save,
 * discard and tutorial actions log analytics events.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.framework.analytics.EventLogger;
import com.meitu.library.opengl.tool.SmoothScrawlGLTool;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseScrawlFragment;

/**
 * 磨皮
 */
public class SmoothFragment extends BaseScrawlFragment<SmoothScrawlGLTool> {

  private ImageView mIvSmoothMild;
  private TextView mTvSmoothMild;
  private ImageView mIvSmoothSevere;
  private TextView mTvSmoothSevere;

  private void initViews(View rootView) {
    ((TextView) rootView.findViewById(R.id.tv_edit_fragment_title)).setText(R.string.edit_main_smooth);
    rootView.findViewById(R.id.rl_btn_smooth_severe).setOnTouchListener(this);
    rootView.findViewById(R.id.rl_btn_smooth_mild).setOnTouchListener(this);
    mIvSmoothSevere = rootView.findViewById(R.id.ic_smooth_severe);
    mIvSmoothMild = rootView.findViewById(R.id.ic_smooth_mild);
    mTvSmoothSevere = rootView.findViewById(R.id.tv_smooth_severe);
    mTvSmoothMild = rootView.findViewById(R.id.tv_smooth_mild);
    //默认选中轻度磨皮
    mIvSmoothMild.setImageResource(R.drawable.ic_smooth_mild_pressed);
    mTvSmoothMild.setTextColor(getResources().getColor(R.color.color_ff813c));

    // 首次使用时显示引导
    if (AppPreferences.getBoolean(mActivity, "IS_FIRST_SMOOTH")) {
      showNewGuide(rootView, R.string.edit_main_smooth, R.string.help_description_smooth, R.drawable.ic_help_smooth, R.drawable.beauty_help_smooth, Uri.parse(BaseEditFragment.HEAD_STR + R.raw.beauty_use_smooth));
      AppPreferences.putBoolean(mActivity, "IS_FIRST_SMOOTH", false);
    }
    addPenSizeAdjustFunction(rootView, rootView.findViewById(R.id.sb_text_view));
  }

  private void initData() {
    mScrawlGLTool = new SmoothScrawlGLTool(mActivity, mGLSurfaceView, mUpShowView, mGLConfig);
    initGLTool();

    // Mild is chosen before prepare() so the tool starts in the mode the highlighted button shows.
    mScrawlGLTool.setMildMode();
    mCurrentMode = Mode.SCRAWL_MILD;
    mScrawlGLTool.prepare();
  }

  private boolean onTouchSmoothMild(MotionEvent event) {
    // A mode switch happens on ACTION_DOWN only, and only when mild is not already active; every
    // event, including moves and ups, still goes on to the scrawl-area animation handler.
    if (event.getAction() == MotionEvent.ACTION_DOWN && mCurrentMode != Mode.SCRAWL_MILD) {
      smoothMildBtnSelected();
    }
    return super.onTouchShowScrawlAreaAnim(event);
  }

  private boolean onTouchSmoothSevere(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN && mCurrentMode != Mode.SCRAWL_SEVERE) {
      smoothSevereBtnSelected();
    }
    return super.onTouchShowScrawlAreaAnim(event);
  }

  private void smoothMildBtnSelected() {
    // clearIconStatus must run before mCurrentMode changes, because it resets only the button of
    // the current mode; calling it afterwards would leave the old button highlighted.
    clearIconStatus();
    mCurrentMode = Mode.SCRAWL_MILD;
    mScrawlGLTool.setMildMode();
    mIvSmoothMild.setImageResource(R.drawable.ic_smooth_mild_pressed);
    mTvSmoothMild.setTextColor(getResources().getColor(R.color.color_ff813c));
  }

  private void smoothSevereBtnSelected() {
    clearIconStatus();
    mCurrentMode = Mode.SCRAWL_SEVERE;
    mScrawlGLTool.setSevereMode();
    mIvSmoothSevere.setImageResource(R.drawable.ic_smooth_severe_pressed);
    mTvSmoothSevere.setTextColor(getResources().getColor(R.color.color_ff813c));
  }

  @Override
  protected void onFragmentAttachAnimEnd() {
    initData();
    super.onFragmentAttachAnimEnd();
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_smooth;
  }

  @Override
  protected void initWidgets() {
    super.initWidgets();
    initViews(mRootView);
  }

  @Override
  protected void statisticsOk() {
    super.statisticsOk();
    EventLogger.logEvent("retouch_smooth_save");
    // The "use" event is logged only when the undo button is visible and the GL tool exists.
    if (btnUndo.getVisibility() == View.VISIBLE && mScrawlGLTool != null) {
      EventLogger.logEvent("retouch_smooth_use");
    }
  }

  @Override
  protected void statisticsCancel() {
    EventLogger.logEvent("retouch_smooth_discard");
    if (btnUndo.getVisibility() == View.VISIBLE && mScrawlGLTool != null) {
      EventLogger.logEvent("retouch_smooth_use");
    }
  }

  @Override
  protected void selectLastMode() {
    super.selectLastMode();
    // After the base restore, the button matching mLastMode is reselected; any other mode leaves
    // the buttons unchanged.
    switch (mLastMode) {
      case SCRAWL_MILD:
        smoothMildBtnSelected();
        break;
      case SCRAWL_SEVERE:
        smoothSevereBtnSelected();
        break;
      default:
        break;
    }
  }

  @Override
  protected void clearIconStatus() {
    super.clearIconStatus();
    ColorStateList colorState = getResources().getColorStateList(R.color.color_sub_edit_bottom_menu_text);
    // Only the button of the active mode is reset, so callers that switch modes call this while
    // mCurrentMode still holds the old mode.
    if (mCurrentMode == Mode.SCRAWL_MILD) {
      mIvSmoothMild.setImageResource(R.drawable.selector_ic_smooth_mild);
      mTvSmoothMild.setTextColor(colorState);
    } else if (mCurrentMode == Mode.SCRAWL_SEVERE) {
      mIvSmoothSevere.setImageResource(R.drawable.selector_ic_smooth_severe);
      mTvSmoothSevere.setTextColor(colorState);
    }
  }

  @Override
  protected void go2VideoHelp() {
    super.go2VideoHelp();
    Intent intent = new Intent(mActivity, MakeupVideoHelpActivity.class);
    intent.putExtra("EXTRA_FROM", 12);
    startActivity(intent);
    EventLogger.logEvent("retouch_smooth_tutorial");
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // The GL tool is null until onFragmentAttachAnimEnd runs initData, so all touches, including
    // the base ones, are refused until then.
    if (mScrawlGLTool == null) {
      return false;
    }
    switch (view.getId()) {
      case R.id.rl_btn_smooth_severe:
        return onTouchSmoothSevere(event);
      case R.id.rl_btn_smooth_mild:
        return onTouchSmoothMild(event);
      default:
        break;
    }
    return super.onTouch(view, event);
  }
}
