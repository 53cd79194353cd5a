package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.blur;

import com.android.component.mvp.fragment.a_2;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config.EditContainerConfig;

public final class BlurComponent extends a_2<BlurFragment> {

    public BlurComponent() {
        a.put(EditContainerConfig.class, new ComponentConfig(R.id.edit_tools_blur_layout, true));
    }

    @Override
    public final BlurFragment b() {
        return new BlurFragment();
    }
}
