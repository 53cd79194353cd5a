/*
 * Creates a fresh BlackEyeFragment on each create call, attaches the supplied argument bundle, and
 * returns it as a BaseEditFragment; EditFragmentRoutes registers this factory under
 * "/BlackEyeFragment".
 */
package app.edit.factory;

import android.os.Bundle;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.BlackEyeFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;

public final class BlackEyeFragmentFactory implements FragmentFactory<BaseEditFragment> {

    @Override public final BaseEditFragment create(Bundle args) {
        BaseEditFragment fragment = new BlackEyeFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
