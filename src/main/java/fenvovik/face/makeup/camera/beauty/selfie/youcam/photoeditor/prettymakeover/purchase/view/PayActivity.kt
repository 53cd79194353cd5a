/*
 * Hosts PayContainer in the activity_pay layout. A from_type query parameter on the launching URI
 * is turned into a purchase_type extra, and alpha transitions play when the activity closes.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.view

import android.os.Bundle

import com.lanvaria.library.common.ui.BaseFragmentActivity

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.R
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase.data.PurchaseInfo

class PayActivity : BaseFragmentActivity<PayContainer>() {
    override fun initWidgets() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Only a URI whose from_type is exactly homepage changes the intent, by adding
        // purchase_type set to PurchaseType.HOME. Intents without data, without the parameter or
        // with other values are left as they are, so any existing purchase_type extra stays.
        if (intent.data != null) {
            val fromType = intent.data?.getQueryParameter("from_type")

            if (fromType != null) {
                when (fromType) {
                    "homepage" -> {
                        intent.putExtra("purchase_type", PurchaseInfo.PurchaseType.HOME);
                    }
                }
            }
        }
    }


    override fun finish() {
        super.finish()
        // This is called after super.finish() so the alpha pair replaces the default exit
        // animation.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_pay
    }
}
