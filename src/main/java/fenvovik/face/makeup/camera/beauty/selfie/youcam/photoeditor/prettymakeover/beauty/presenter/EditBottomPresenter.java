package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.presenter;

import android.os.Bundle;
import android.view.View;

import com.android.component.mvp.presenter.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.beauty.processing.EditController;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.util.EditARouter;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.mvpview.EditBottomView;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model.NativeBitmapHolder;

/**
 * The editor's bottom bar: opens the makeup and filter tabs, and steps the edit back and forward
 * (the shown image is refreshed and the buttons updated after each step).
 */
public class EditBottomPresenter extends BasePresenter<EditBottomView> {
    private View menuLayout;
    private EditController editController;

    /** The container the bottom menus are shown in. */
    public void initMenuLayout(View menuLayout) {
        this.menuLayout = menuLayout;
    }

    public void setEditController(EditController editController) {
        this.editController = editController;
    }

    public void onMakeupTabClick() {
        EditARouter.getInstance().createBuilder("/MakeUpFragment").setNeedImg2OriAnim(true).navigate();
    }

    /** Opens the filter tab on the image at path. */
    public void onFilterTabClick(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        EditARouter.getInstance().createBuilder("/EditFilterFragment").setBundle(bundle).navigate();
    }

    public void undo() {
        if (editController != null && editController.undo()) {
            onStepChanged();
        }
    }

    public void redo() {
        if (editController != null && editController.redo()) {
            onStepChanged();
        }
    }

    private void onStepChanged() {
        EventBus.getDefault().post(new NativeBitmapHolder(editController.getNativeBitmap()));
        if (getView() != null) {
            getView().updateButtonStatus();
        }
    }
}
