/*
 * Creates a fresh EditRelightFragment on each create call, attaches the supplied argument bundle,
 * and returns it as a BaseEditFragment; EditFragmentRoutes registers this factory under
 * "/ToolsFragment/EditRelightFragment".
 */
package app.edit.factory;

import android.os.Bundle;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.EditRelightFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;

public final class EditRelightFragmentFactory implements FragmentFactory<BaseEditFragment> {

    @Override public final BaseEditFragment create(Bundle args) {
        BaseEditFragment fragment = new EditRelightFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
