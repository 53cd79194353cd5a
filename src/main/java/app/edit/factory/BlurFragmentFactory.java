/*
 * Creates a fresh BlurFragment on each create call, attaches the supplied argument bundle, and
 * returns it as a BaseEditFragment; EditFragmentRoutes registers this factory under
 * "/ToolsFragment/BlurFragment".
 */
package app.edit.factory;

import android.os.Bundle;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.blur.BlurFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;

public final class BlurFragmentFactory implements FragmentFactory<BaseEditFragment> {

    @Override public final BaseEditFragment create(Bundle args) {
        BaseEditFragment fragment = new BlurFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
