/*
 * Creates one tune object during construction and hands it to a(); setProgress forwards the
 * percent to that object and then calls M().
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.retouch.matte

import android.content.Context
import com.meitu.library.opengl.tune.t
import com.meitu.library.opengl.tune.u

class MixChannelTuneView(context: Context) : t(context) {

    private lateinit var mixChannelTune: u
    init {
        initMixChannelTune()
    }

    private fun initMixChannelTune() {
        mixChannelTune = u(a)
        a(mixChannelTune)
    }

    fun setProgress(percent: Float) {
        mixChannelTune.a(percent)
        M()
    }

}
