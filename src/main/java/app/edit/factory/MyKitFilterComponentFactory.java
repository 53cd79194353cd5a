/*
 * Creates a fresh MyKitFilterComponent on each create call, attaches the supplied argument bundle,
 * and returns it typed as a BaseEditFragment; EditFragmentRoutes registers this factory under
 * "/MyKitFilterComponent".
 */
package app.edit.factory;

import android.os.Bundle;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.MyKitFilterComponent;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;

public final class MyKitFilterComponentFactory implements FragmentFactory<BaseEditFragment> {

    @Override public final BaseEditFragment create(Bundle args) {
        BaseEditFragment fragment = new MyKitFilterComponent();
        fragment.setArguments(args);
        return fragment;
    }
}
