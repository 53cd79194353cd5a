/*
 * Factory for FunctionStoreComponent: createComponent builds a new instance on every call, and the
 * constructor registers a ComponentConfig in the inherited containerConfigs map, keyed by the
 * MykitManageConfig class, for the R.id.function_store view with its flag set to false.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view.MykitManageConfig;

public final class FunctionStoreComponentConfig extends ComponentFactory<FunctionStoreComponent> {

    @Override
    public final FunctionStoreComponent createComponent() {
        return new FunctionStoreComponent();
    }

    public FunctionStoreComponentConfig() {
        containerConfigs.put(MykitManageConfig.class, new ComponentConfig(R.id.function_store, false));
    }
}
