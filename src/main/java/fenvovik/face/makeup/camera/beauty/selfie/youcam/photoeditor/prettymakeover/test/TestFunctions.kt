/*
 * Debug switches stored as booleans in AppPreferences, keyed by the constants below.
 * getFunctionValue writes a switch without checking debug mode. isFunctionEnabled reads it back
 * but returns true only while DebugUtil.isDebug() holds. Keys outside the fixed lists are neither
 * read nor written.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.test

import com.lanvaria.library.common.util.DebugUtil
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences

object TestFunctions {

    /**
     * Each constant is both the switch name and its preference key.
     */
    const val toastServer : String = "toast_server"

    const val toastReport : String = "toast_report"

    const val toastSdkEnable : String = "toast_sdk_enable"

    const val toastAdCallback : String = "toast_AD_callback"

    /**
     * Not listed in either when, so neither method reads or writes it.
     */
    const val testFunctionHighlightBrush : String = "test_function_highlight_brush"

    const val makeAbEffective : String = "make_ab_effective"

    const val testFunctionTraceClose : String = "test_function_trace_close"


    /**
     * 仅在调试环境下读取受支持的测试开关，其余情况返回 false
     *
     * @param functionType 开关 key
     */
    @JvmStatic
    fun isFunctionEnabled(functionType: String): Boolean {
        // Example: toast_server stored as true gives true in debug and false otherwise; an unset
        // key defaults to false.
        when (functionType) {
                toastSdkEnable, makeAbEffective,
                testFunctionTraceClose, toastAdCallback, toastServer, toastReport
            -> return DebugUtil.isDebug() && AppPreferences.getInstance().getBoolean(functionType, false)
        }

        return false
    }

    /**
     * 将受支持的测试开关 [functionType] 写为 [default]，其余 key 返回 false
     *
     * @param functionType 开关 key
     * @param default 写入的值
     */
    @JvmStatic
    fun getFunctionValue(functionType: String, default: Boolean): Boolean {
        // The result is the return value of putBoolean itself.
        when (functionType) {
            makeAbEffective, testFunctionTraceClose,
            toastAdCallback, toastServer, toastReport, toastSdkEnable
            -> return AppPreferences.getInstance().putBoolean(functionType, default)
        }
        return false
    }
}
