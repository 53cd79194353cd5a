/*
 * Supplies EraserFragment instances to the component framework and registers where the fragment is
 * placed inside an edit container.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.eraser;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class EraserFragmentFactory extends ComponentFactory<EraserFragment> {
    public EraserFragmentFactory() {
        // Maps EditContainerConfig to the eraser layout id with the flag set to true.
        this.containerConfigs.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_tools_eraser_layout, true));
    }

    @Override
    public final EraserFragment createComponent() {
        EraserFragment eraserFragment = new EraserFragment();
        return eraserFragment;
    }
}
