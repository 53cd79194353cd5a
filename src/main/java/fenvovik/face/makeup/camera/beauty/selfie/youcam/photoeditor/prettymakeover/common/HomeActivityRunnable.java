/*
 * Runnable that, when run, calls openAlbum on the home activity given at construction.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common;

class HomeActivityRunnable implements Runnable {
    final MakeupHomeActivity activity;

    HomeActivityRunnable(MakeupHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openAlbum();
    }
}
