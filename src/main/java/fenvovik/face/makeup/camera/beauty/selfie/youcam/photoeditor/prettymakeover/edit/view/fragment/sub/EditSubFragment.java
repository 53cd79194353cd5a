package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.sub;

import com.lanvaria.library.common.ui.BaseFragment;

/**
 * A secondary panel inside a tool screen (held through FragmentHolder); it keeps the lanvaria
 * fragment lifecycle hooks of its host.
 */
public abstract class EditSubFragment extends BaseFragment {
}
