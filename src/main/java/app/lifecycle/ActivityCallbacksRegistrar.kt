/*
 * Hooks the Application's activity lifecycle so that each activity creation is passed, as the
 * activity alone, to the imported handleActivityCreated; every other lifecycle event is ignored.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.onActivityCreated as handleActivityCreated

class ActivityCallbacksRegistrar(application: Application) : Application.ActivityLifecycleCallbacks {

    init {
        // Registration happens in the constructor, so creating an instance is enough to subscribe
        // it, and each extra instance would forward every creation again.
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        handleActivityCreated(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
