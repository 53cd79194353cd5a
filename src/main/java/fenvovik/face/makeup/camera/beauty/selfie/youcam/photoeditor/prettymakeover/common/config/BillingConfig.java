/*
 * Keeps purchase-related flags in a lazily created key-value store. The default accessor reaches
 * the store through the application object, so the potential-purchase flag can be read and written
 * without passing a Context.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config;

import android.content.Context;

import com.lanvaria.library.common.util.SharedPreferencesStore;
import com.lanvaria.library.common.util.Logger;
import com.meitu.library.application.BaseApplication;

public class BillingConfig {
    public static final String LOG_TAG = "e";
    public static final String BILLING_CONFIG_NAME = "BILLING_CONFIG_NAME";
    private static SharedPreferencesStore billingConfig;

    /**
     * Double-checked locking builds the store from the application context under the class lock,
     * and the outer check avoids taking the lock on later calls.
     */
    public static SharedPreferencesStore getBillingConfig(Context context) {
        if (billingConfig == null) {
            synchronized (BillingConfig.class) {
                if (billingConfig == null) {
                    billingConfig =
                            new SharedPreferencesStore(context.getApplicationContext(), BILLING_CONFIG_NAME);
                }
            }
        }
        return billingConfig;
    }


    public static boolean isPotentialPurchase(){//获取当前用户 是否为潜在用户
       return getDefaultBillingConfig().getBoolean("is_potential_purchase", false);
    }



    public static SharedPreferencesStore getDefaultBillingConfig() {
        return getBillingConfig(BaseApplication.getApplication());
    }

    /**
     * Logs the new value before storing it; isPotentialPurchase reads it back with false as the
     * default.
     */
    public static void setPotentialPurchase(boolean potential){
        Logger.e(LOG_TAG,"setPotentialPurchase = "+potential);
        getDefaultBillingConfig().putBoolean("is_potential_purchase",potential);
    }
}
