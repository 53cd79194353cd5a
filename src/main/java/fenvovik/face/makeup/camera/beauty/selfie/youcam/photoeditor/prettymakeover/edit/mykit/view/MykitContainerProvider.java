/*
 * Supplies the fragment container factory that builds a new MykitManageContainer on every create()
 * call and places it into the pay_container view.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.mykit.view;

import com.android.component.mvp.fragment.container.FragmentContainerFactory;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R;

public final class MykitContainerProvider implements FragmentContainerFactory<MykitManageContainer> {

    public MykitContainerProvider(){
    }

    @Override
    public final MykitManageContainer create() {
        return new MykitManageContainer();
    }

    @Override
    public final int getContainerId() {
        return R.id.pay_container;
    }

}
