package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base;

import android.view.MotionEvent;
import android.view.View;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.presenter.UnlockContract;

/**
 * A tool screen that renders its effect on the GL surface: the compare button (btn_ori) shows the
 * original while held, btn_reset resets the effect, and isSaveing guards a save in progress.
 */
public abstract class BaseOpenGlFragment extends PurchaseBaseEditFragment implements View.OnTouchListener {

    protected View btnReset;
    protected boolean isSaveing;

    @Override
    protected void initWidgets() {
        super.initWidgets();
        isSaveing = false;
        if (btnOri != null) {
            btnOri.setOnTouchListener(this);
        }
        btnReset = mRootView.findViewById(R.id.btn_reset);
        if (btnReset != null) {
            btnReset.setOnClickListener(v -> {
                dismissResetTipPopupWindow();
                reset();
            });
        }
    }

    /** Follows the edit's state: compare, undo and redo buttons. */
    protected void updateButtonStatus() {
    }

    /** Hook for the compare button (btn_ori); subclasses show the original while it is held. */
    protected void onTouchOri(MotionEvent event) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.btn_ori) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismissCompareTipPopupWindow();
            }
            onTouchOri(event);
            return true;
        }
        return false;
    }

    /** Free tools sell nothing: no purchase dialog. */
    @Override
    protected PurchaseInfo createPurchaseInfo() {
        return null;
    }

    @Override
    protected UnlockContract.UnlockPresenter getUnlockPresenterImpl() {
        return null;
    }
}
