/*
 * Wraps one edit sub-fragment in a public, mutable field so it can be passed around as a single
 * object.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.model;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.sub.EditSubFragment;

public class FragmentHolder {
    public EditSubFragment fragment;

    public FragmentHolder(EditSubFragment fragment) {
        this.fragment = fragment;
    }
}
