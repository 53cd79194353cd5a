/*
 * Factory for MyKitBottomComponent: createComponent returns a new instance on each call, and the
 * constructor adds to the inherited containerConfigs map, under the MykitManageConfig class key, a
 * ComponentConfig for R.id.bottom_manager with a false flag.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit;

import com.android.component.mvp.fragment.ComponentFactory;
import com.android.component.mvp.fragment.config.ComponentConfig;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view.MykitManageConfig;

public final class MyKitBottomComponentConfig extends ComponentFactory<MyKitBottomComponent> {

    @Override
    public final MyKitBottomComponent createComponent() {
        return new MyKitBottomComponent();
    }

    public MyKitBottomComponentConfig() {
        containerConfigs.put(MykitManageConfig.class, new ComponentConfig(R.id.bottom_manager, false));
    }
}
