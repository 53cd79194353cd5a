/*
 * Gathers constants for naming SDKs and their states, a consent-restriction check and a debug
 * reporter for SDK state. The reporter shows output only when the "toast_sdk_enable" test function
 * is on. Otherwise logSdkState has no visible effect. isRestricted only inverts the shared
 * isEnabled config check.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr

import com.lanvaria.library.common.util.Logger
import com.lanvaria.library.common.util.StringUtils
import com.lanvaria.library.common.util.AppContext
import com.lanvaria.library.common.util.ToastUtil

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.isEnabled
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.test.TestFunctions

object GDPRSdkHelper {

    const val TAG = "GDPR"
    private const val SDK_PREFIX = "GDPR_SDK_"
    const val APPSFLYER = "AppsFlyer"
    const val FIREBASE = "FireBase"
    const val FLURRY = "Flurry"
    const val FABRIC = "Fabric"
    const val MTANALYTICS = "MTAnalytis"
    const val ENABLE = "enable"
    const val DISABLE = "disable"

    fun initialize(){
    }

    fun setDebug(debug: Boolean){
    }

    /**
     * True whenever the imported isEnabled() config check returns false.
     */
    fun isRestricted(): Boolean{
        return !isEnabled()
    }

    fun logSdkState(sdkName: String, state: Boolean) {
        // Example: logSdkState(FIREBASE, true) shows the toast "GDPR_SDK_FireBase-enable" and logs
        // "GDPR_SDK_FireBase_enable"; the two separators differ.
        val statusString = if (state) ENABLE else DISABLE
        // only in test mode
        if (TestFunctions.isFunctionEnabled("toast_sdk_enable")) {
            ToastUtil.show(AppContext.getContext(), StringUtils.concat(SDK_PREFIX, sdkName, "-", statusString))
            Logger.e(TAG, "$SDK_PREFIX${sdkName}_$statusString")
        }
    }
}
