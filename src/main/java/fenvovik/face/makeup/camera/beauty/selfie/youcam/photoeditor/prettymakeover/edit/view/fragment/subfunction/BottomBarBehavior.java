package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.subfunction;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.listener.OnAnimationEndListener;

/**
 * The editor's bottom bar as the container and the tool screens see it: tabs, undo/redo, compare,
 * the tip popups, the value bubble over a slider, and the bar's slide in and out around a tool.
 */
public interface BottomBarBehavior extends FunctionFragment {

    void updateFuncStatus();

    void resetBottomView();

    void updateButtonStatus();

    void dismissCompareBar();

    void dismissTipPopupWindow();

    void playFragmentInAnim(int animId, OnAnimationEndListener listener);

    void playFragmentOutAnim(int animId);

    void setTextSeekBar(String text);

    void disMissTextSeekBar();

    void updateSeekBarVis(boolean isVis);
}
