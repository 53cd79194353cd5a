/*
 * Process-wide singleton that hands out one SPConfig store named by CONFIG_NAME, built lazily from
 * the application context.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.purchase

import com.lanvaria.library.common.util.AppContext
import com.lanvaria.library.common.util.SPConfig

class PurchaseSpConfig private constructor() {

    companion object {
        /**
         * Created under a lock on first access, so all callers share one instance.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { PurchaseSpConfig() }

        const val CONFIG_NAME = "purchase_config"
    }

    private val spConfigStore by lazy { SPConfig(AppContext.getContext(), CONFIG_NAME) }

    fun getSpConfig(): SPConfig {
        return spConfigStore
    }
}
