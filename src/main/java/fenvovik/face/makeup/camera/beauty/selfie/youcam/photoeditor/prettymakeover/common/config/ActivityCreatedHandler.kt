/*
 * Holds an activity-created hook that does nothing, an isEnabled that always returns false, and
 * isAllIpa, which reads a stored flag.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config

import android.app.Activity

fun onActivityCreated(activity: Activity?) {
}

fun isEnabled(): Boolean = false

/**
 * 读取 is_all_ipa 开关，默认 false
 */
fun isAllIpa(): Boolean = AppPreferences.getInstance().getBoolean("is_all_ipa", false)
