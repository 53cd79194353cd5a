/*
 * Shows the about screen. It supplies its layout and title to BaseToolBarActivity, then wires
 * three text links that open the app's web site, privacy page and terms page in a browser; the
 * last two go through AboutNavigation.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common

import android.widget.TextView
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator

class AboutActivity : BaseToolBarActivity() {

    override fun getRootViewRes(): Int {
        return R.layout.activity_about
    }

    override fun getActivityLabel(): Int {
        return R.string.title_activity_about
    }

    /**
     * Each link reads its address from a string resource when it is clicked, so changing a URL
     * means editing the resource, not this method.
     */
    override fun initEvent() {
        val webSite = findViewById<TextView>(R.id.web_site)
        webSite.apply {
            setOnClickListener {
                ActivityNavigator.openInBrowser(this@AboutActivity, getString(R.string.app_web_site))
            }
        }

        val privacy = findViewById<TextView>(R.id.privacy)
        privacy.apply {
            setOnClickListener {
                AboutNavigation.toPrivacyPage(this@AboutActivity)
            }
        }

        val tos = findViewById<TextView>(R.id.tos)
        tos.apply {
            setOnClickListener {
                AboutNavigation.toTos(this@AboutActivity)
            }
        }
    }

    override fun initView(){
        super.initView()

        AboutNavigation.setView(this)
    }
}
