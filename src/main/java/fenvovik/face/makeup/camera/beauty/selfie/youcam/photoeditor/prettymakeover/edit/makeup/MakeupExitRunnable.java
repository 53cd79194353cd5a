/*
 * When run, hides the fragment's no-face dialog and then calls makesureExit, in that order.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup;

class MakeupExitRunnable implements Runnable {

    final MakeUpFragment fragment;

    MakeupExitRunnable(MakeUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideUnfaceDialog();
        fragment.makesureExit();
    }
}
