/*
 * Hosts the camera screen's child components and relays screen-level events to them. Activity
 * results go to every child fragment, and back presses go to added child components until one
 * handles them. Once the container view is set up, it posts a CameraStateEvent on the default
 * EventBus. It also keeps an EGL engine reference that other code sets and reads, and toggles the
 * front flash view.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.component.mvp.fragment.Component;
import com.android.component.mvp.fragment.MTComponent;
import com.android.component.mvp.fragment.container.AbstractComponentContainer;
import com.lanvaria.library.common.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Set;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.container.ContainerConfig;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.event.CameraStateEvent;

public class CameraContainer extends AbstractComponentContainer<ContainerConfig> {
    private com.meitu.library.renderer.gl.engine.EglEngine eglEngine;
    private View mFrontFlash;

    public com.meitu.library.renderer.gl.engine.EglEngine getEglEngine() {
        return eglEngine;
    }

    @Override
    protected void initView(View view) {
        // Must run before setFrontFlashViewVisible, which reads this field.
        mFrontFlash = view.findViewById(R.id.front_flash);
    }

    @Override
    protected int ofLayoutId() {
        return R.layout.fragment_camera_component_layout;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Each child fragment gets the result whatever the request code, so each child decides
        // whether the result is its own.
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        Set<Class<? extends Component>> children = mChilds.keySet();
        for (Class<? extends Component> clazz : children) {
            // The cast assumes every registered child is an MTComponent; children that are not
            // added are skipped.
            MTComponent component = (MTComponent) getComponent(clazz);
            if (component.isAdded()) {
                // Stops at the first child that returns true; if all of them return false, the
                // caller handles the back press.
                if (component.onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onComponentViewCreated(Class<? extends Component> componentClass) {
        super.onComponentViewCreated(componentClass);
    }

    @Override
    protected void onContainerViewInitSuccess() {
        super.onContainerViewInitSuccess();
        // Posted after super so subscribers hear of the camera state only once the container's own
        // setup has finished.
        EventBus.getDefault().post(new CameraStateEvent());
    }


    public void setEglEngine(com.meitu.library.renderer.gl.engine.EglEngine eglEngine) {
        this.eglEngine = eglEngine;
    }

    public void setFrontFlashViewVisible(boolean visible) {
        ViewUtils.setVisible(visible, new View[]{mFrontFlash});
    }

}
