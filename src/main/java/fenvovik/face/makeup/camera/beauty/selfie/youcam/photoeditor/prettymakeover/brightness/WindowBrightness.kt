/*
 * Adds a read-write brightness property to any Activity, backed by the screenBrightness field of
 * its window's layout attributes.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.brightness

import android.app.Activity
import android.view.Window

var Activity.windowBrightness: Float
    get() {
        val window: Window = getWindow()
        return window.getAttributes().screenBrightness
    }
    set(brightness) {
        val window = window
        val lp = window.attributes
        // Values outside 0..1 fall back to the system brightness (-1)
        lp.screenBrightness = if (brightness > 1F || brightness < 0F) -1F else brightness
        // The change applies only once the edited attributes are assigned back to the window.
        window.attributes = lp
    }
