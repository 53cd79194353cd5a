/*
 * Creates a fresh HairDyeFineTuneFragment on each create call, attaches the supplied argument
 * bundle, and returns it as a BaseEditFragment; EditFragmentRoutes registers it under
 * "/HairDyeFragment/HairDyeFineTuneFragment".
 */
package app.edit.factory;

import android.os.Bundle;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.hairdye.HairDyeFineTuneFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;

public final class HairDyeFineTuneFragmentFactory implements FragmentFactory<BaseEditFragment> {

    @Override public final BaseEditFragment create(Bundle args) {
        BaseEditFragment fragment = new HairDyeFineTuneFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
