/*
 * Installs a process-wide uncaught-exception handler that swallows one known crash and forwards
 * all others to the default handler that was installed before it. register must run on the lazily
 * created singleton so that the previous default is saved before it is replaced.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common

import android.text.TextUtils

class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * If register has not been called, defaultHandler is null, so exceptions that are not
     * intercepted are forwarded nowhere.
     */
    override fun uncaughtException(t: Thread, e: Throwable?) {
        val intercept = crashInterceptor(t, e)
        if (intercept) {
            return
        }

        defaultHandler?.uncaughtException(t, e)
    }

    fun register() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    companion object {

        private var instance: CrashHandler? = null

        @Synchronized
        fun getInstance(): CrashHandler {
            return getOrCreateInstance()
        }

        private fun assignInstance(instance: CrashHandler) {
            this.instance = instance
        }

        private fun getOrCreateInstance(): CrashHandler {
            if (instance == null) {
                assignInstance(CrashHandler())
            }

            return instance!!
        }
    }

    private fun crashInterceptor(t: Thread, e: Throwable?): Boolean {

        // Only threads whose id is not 1 are filtered. Example: thread 12 throws 'Results have
        // already been set' with Preconditions.java as the top frame's file, so true comes back
        // and the crash is dropped; the same exception on thread 1 is forwarded.
        if (t.id != 1L && null != e && null != e.message && null != e.stackTrace) {

            var stackTraceClass: String? = null
            var stackTraceName: String? = null
            if (e.stackTrace.isNotEmpty()) {
                // Joins the first two frames so the package check covers both the throwing frame
                // and its caller.
                stackTraceClass = e.stackTrace.take(2).joinToString("")
                val firstStackTraceElement = e.stackTrace[0]
                stackTraceName = firstStackTraceElement.fileName
            }

            if (null == stackTraceClass) {
                return false
            }


            if (e.message!!.contains("Results have already been set")) {

                val oldsdkPreconditionsTraceName = "Preconditions.java"
                //ignore oldsdk Preconditions exception
                if (TextUtils.equals(oldsdkPreconditionsTraceName, stackTraceName) || stackTraceClass.contains("com.google.oldsdk.android.gms")) {
                    return true
                }
            }

        }

        return false
    }
}
