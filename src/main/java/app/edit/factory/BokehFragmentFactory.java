/*
 * Creates a fresh BokehFragment on each create call, attaches the supplied argument bundle, and
 * returns it as a BaseEditFragment; EditFragmentRoutes registers this factory under
 * "/ToolsFragment/BokehFragment".
 */
package app.edit.factory;

import android.os.Bundle;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.tools.bokeh.BokehFragment;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.base.BaseEditFragment;

public final class BokehFragmentFactory implements FragmentFactory<BaseEditFragment> {

    @Override public final BaseEditFragment create(Bundle args) {
        BaseEditFragment fragment = new BokehFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
