/*
 * Holds the browser navigation for AboutActivity's privacy and terms links, reading each address
 * from a string resource on the activity passed in.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator

object AboutNavigation {

    @JvmStatic
    fun toPrivacyPage(activity: AboutActivity){
        // The activity serves both as the Context for the browser launch and as the source of the
        // resource string.
        ActivityNavigator.openInBrowser(activity, activity.getString(R.string.app_web_privacy))
    }

    @JvmStatic
    fun toTos(activity: AboutActivity){
        ActivityNavigator.openInBrowser(activity, activity.getString(R.string.app_web_terms))
    }

    @JvmStatic
    fun setView(activity: AboutActivity){

    }

    @JvmStatic
    fun initCancelBtn(host: CancelButtonHost){

    }
}
