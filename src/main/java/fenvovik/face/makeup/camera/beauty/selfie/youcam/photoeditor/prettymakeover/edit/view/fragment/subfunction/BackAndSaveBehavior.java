package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.view.fragment.subfunction;

/**
 * The editor's title bar (back and save) as the container sees it: it hides while a tool screen is
 * open and learns the path of the image being edited.
 */
public interface BackAndSaveBehavior extends FunctionFragment {

    void playFragmentInAnim2BackAndSave();

    void playFragmentOutAnim2BackAndSave();

    void updateImagePath(String path);
}
