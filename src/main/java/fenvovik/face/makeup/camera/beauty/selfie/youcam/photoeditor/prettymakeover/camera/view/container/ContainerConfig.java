/*
 * Container configuration whose init and uninit hooks are both empty, so setting up or tearing
 * down the container does no extra work here.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.container;

import android.app.Activity;
import android.os.Bundle;

import com.android.component.mvp.fragment.config.BaseContainerConfig;

public class ContainerConfig extends BaseContainerConfig {

    public ContainerConfig(){}

    @Override
    public void onContainerInit(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onContainerUnInit(Activity activity) {

    }
}
