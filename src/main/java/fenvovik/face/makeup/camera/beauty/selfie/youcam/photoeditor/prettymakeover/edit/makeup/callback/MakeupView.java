/*
 * Contract a makeup screen fulfils: switching between multi-face and single-face controls, showing
 * wait and face-processing dialogs, and receiving rendered bitmaps. It also covers exchanging
 * MakeupBean state for My Look, refreshing its list and signalling that initial makeup has
 * finished.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.callback;

import android.graphics.Bitmap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupBean;

public interface MakeupView {
    /**
     * Show more face buttons
     */
    void showMultiFaceBtn();

    /**
     * Show single face buttons
     */
    void showNormalFace();

    void finish();

    /**
     * Prompt dealing with human face
     */
    void showDealFaceDialog();

    void showWaitDialog();

    void hideWaitDialog();

    void onRefreshUI(Bitmap bitmap);

    boolean hasMyLookParams();

    void onChangeEffect(MakeupBean bean);

    MakeupBean getMyMakeupBean();

    void refershListView();

    void setInitMakeupFinish();
}
