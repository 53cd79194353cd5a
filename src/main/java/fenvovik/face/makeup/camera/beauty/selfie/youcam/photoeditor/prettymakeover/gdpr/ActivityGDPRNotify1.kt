/*
 * Shows a protocol page in a web view and sends the user on to the next screen. initData takes a
 * ProtocolData from the launching intent and loads its url. The button handler later reads the
 * same protocolData, so initData must have set it first. If the user has already checked the GDPR
 * option, the protocol version is stored and home opens; otherwise the second notice screen opens.
 * In both cases this screen finishes. Back steps through web history before it leaves the screen.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr

import android.os.Bundle
import android.os.Parcelable
import android.widget.Button
import com.lanvaria.library.common.ui.BaseFragmentActivity
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.camera.view.fragment.CameraContainer
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.ui.widget.MyWebView
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.ActivityNavigator

class ActivityGDPRNotify1 : BaseFragmentActivity<CameraContainer>() {

    companion object {
        const val GDPR_PROTOCOL_DATA = "gdpr_protocal_data"
    }

    lateinit var protocolData: ProtocolData

    override fun getLayoutRes(): Int = R.layout.activity_gdpr_notify

    override fun initData(savedInstanceState: Bundle?) {
        intent?.let {
            // The launching intent must carry a ProtocolData under GDPR_PROTOCOL_DATA, or this
            // non-null cast fails.
            protocolData = intent.getParcelableExtra<Parcelable>(GDPR_PROTOCOL_DATA) as ProtocolData
            val webview = findViewById<MyWebView>(R.id.webview)
            webview.loadUrl(protocolData.url)
        }

    }

    override fun initWidgets() {
        val findViewById = findViewById<Button>(R.id.gdprAlert1Btn)

        findViewById.setOnClickListener {
            if (GdprConfig.getInstance().isUserCheckedGdprOption()) {
                GdprConfig.getInstance().setProtocolVersion(protocolData.version)
                ActivityNavigator.openHome(this@ActivityGDPRNotify1)
            } else {
                ActivityNavigator.openGdprNotify2(this@ActivityGDPRNotify1)
            }
            finish()
        }
    }


    override fun onBackPressed() {
        val webview = findViewById<MyWebView>(R.id.webview)

        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
