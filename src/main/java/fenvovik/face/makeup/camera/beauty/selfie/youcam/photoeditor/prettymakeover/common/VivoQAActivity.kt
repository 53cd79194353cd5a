/*
 * Declares another BaseToolBarActivity screen, overriding the layout and title hooks that
 * AboutActivity also implements.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common

class VivoQAActivity : BaseToolBarActivity() {
    override fun getRootViewRes(): Int {
        TODO("not implemented")
    }

    override fun getActivityLabel(): Int {
        TODO("not implemented")
    }
}
