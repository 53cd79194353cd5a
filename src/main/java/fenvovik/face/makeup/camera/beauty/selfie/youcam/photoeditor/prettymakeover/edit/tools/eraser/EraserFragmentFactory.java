package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.eraser;

import com.android.component.mvp.fragment.BaseFragmentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class EraserFragmentFactory extends BaseFragmentFactory<EraserFragment> {
    public EraserFragmentFactory() {
        // Registers the eraser under EditContainerConfig with its own layout id.
        this.componentConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_tools_eraser_layout, true));
    }

    @Override
    public final EraserFragment create() {
        EraserFragment eraserFragment = new EraserFragment();
        return eraserFragment;
    }
}
