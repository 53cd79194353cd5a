/*
 * Supplies the pay container together with the view id it is attached to.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view;

import com.android.component.mvp.fragment.container.ContainerFactory;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public final class PayContainerProvider
        implements ContainerFactory<PayContainer> {

    @Override
    public final PayContainer createContainer() {
        return new PayContainer();
    }

    @Override
    public final int getContainerId() {
        // This is the same id that NewUserPayContainerProvider returns.
        return R.id.pay_container;
    }
}
