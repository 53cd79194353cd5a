/*
 * Creates a fresh BrightenFragment on each create call, attaches the supplied argument bundle, and
 * returns it as a BaseEditFragment; EditFragmentRoutes registers this factory under
 * "/BrightenFragment".
 */
package app.edit.factory;

import android.os.Bundle;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.BrightenFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;

public final class BrightenFragmentFactory implements FragmentFactory<BaseEditFragment> {

    @Override public final BaseEditFragment create(Bundle args) {
        BaseEditFragment fragment = new BrightenFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
