/*
 * Creates a fresh BeautyMagicFragment on each create call, attaches the supplied argument bundle,
 * and returns it as a BaseEditFragment; EditFragmentRoutes registers this factory under
 * "/BeautyMagicFragment".
 */
package app.edit.factory;

import android.os.Bundle;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.BeautyMagicFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;

public final class BeautyMagicFragmentFactory implements FragmentFactory<BaseEditFragment> {

    @Override public final BaseEditFragment create(Bundle args) {
        BaseEditFragment fragment = new BeautyMagicFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
