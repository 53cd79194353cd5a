/*
 * Supplies the new-user pay container together with the view id it is attached to.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import com.android.component.mvp.fragment.container.ContainerFactory;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public final class NewUserPayContainerProvider
        implements ContainerFactory<NewUserPayContainer> {

    @Override
    public final NewUserPayContainer createContainer() {
        return new NewUserPayContainer();
    }

    @Override
    public final int getContainerId() {
        // PayContainerProvider returns this same R.id.pay_container id.
        return R.id.pay_container;
    }
}
