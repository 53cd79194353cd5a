/*
 * Both container hooks are empty, so setting up or tearing down the edit container adds no work of
 * its own here.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.config;

import android.app.Activity;
import android.os.Bundle;

import com.android.component.mvp.fragment.config.BaseContainerConfig;

public class EditContainerConfig extends BaseContainerConfig {

    @Override
    public void onContainerInit(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onContainerUnInit(Activity activity) {

    }
}
