/*
 * Names the remote A/B test keys the app checks and gives static lookups by key, with
 * isConfigValueMatch comparing an expected value to the string returned by getConfigString. A
 * debug test function named make_ab_effective bypasses the lookup, so every comparison matches.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config;

import android.text.TextUtils;

import com.lanvaria.library.common.util.Logger;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.test.TestFunctions;

public class AbTestConfig {
    private static final String NATIVE_ADS_SAVE_KEY = "native_ads_android_save";
    private static final String NATIVE_ADS_LOCK_SCREEN_KEY = "native_ads_android_lock_screen";
    private static final String ABTEST_MORE_FREE_WATERMARK_KEY = "native_abtest_more_free_and_watermark";
    private static final String REWARD_VIDEO_CHANNEL_KEY = "abtest_reward_video_ad_channel_v2";
    private static final String BUSINESS_CONFIG_KEY = "ads_android_business_config";
    private static final String PRICING_12MO_PRODUCT_KEY = "pricing_test_aa_product_id_12mo"; //一年的定价AB-test
    private static final String PRICING_3MO_PRODUCT_KEY = "pricing_test_aa_product_id_3mo";//三个月定价AB-test
    private static final String BANNER_ABTEST_KEY = "ABTesting_Homepage_Banner";//小banner投放效果顶的abtest监控
    /**
     * Log tag for this class, taken from the simple class name so it follows a rename.
     */
    private String tag = AbTestConfig.class.getSimpleName();

    public AbTestConfig() {
    }

    public void init() {
    }

    private void fetchConfig(){
        Logger.d(tag,"start fetchConfig");
    }

    /**
     * The test switch is checked first and short-circuits, so while it is on the stored value is
     * never read; otherwise TextUtils.equals compares null-aware, with an empty string passed as
     * the default.
     */
    public static boolean isConfigValueMatch(String key, String value) {
        return TestFunctions.isFunctionEnabled("make_ab_effective") ||
                TextUtils.equals(value, getConfigString(key, ""));
    }

    public static String getConfigString(String key, String defaultValue) {
        return null;
    }


    @SuppressWarnings("unused")
    private void refreshConfig() {

    }

    private void saveConfig(String key,String value){
    }

    public static boolean getConfigBoolean(String key, boolean defaultValue) {
        return false;
    }
}
