/*
 * Creates a fresh EditFilterFragment on each create call, attaches the supplied argument bundle,
 * and returns it typed as a BaseEditFragment; EditFragmentRoutes registers this factory under
 * "/EditFilterFragment".
 */
package app.edit.factory;

import android.os.Bundle;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditFilterFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;

public final class EditFilterFragmentFactory implements FragmentFactory<BaseEditFragment> {

    @Override public final BaseEditFragment create(Bundle args) {
        BaseEditFragment fragment = new EditFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
