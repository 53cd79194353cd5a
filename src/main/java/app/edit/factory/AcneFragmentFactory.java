/*
 * Creates a fresh AcneFragment on each create call, attaches the supplied argument bundle, and
 * returns it as a BaseEditFragment; EditFragmentRoutes registers this factory under
 * "/AcneFragment".
 */
package app.edit.factory;

import android.os.Bundle;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.AcneFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;

public final class AcneFragmentFactory implements FragmentFactory<BaseEditFragment> {

    @Override public final BaseEditFragment create(Bundle args) {
        BaseEditFragment fragment = new AcneFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
