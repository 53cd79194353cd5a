/*
 * Constants for the API layer: the success code that BaseDataCallback checks, the names of
 * response fields, the three hosts that match ApiRequest's ServerType, a host override read from a
 * system property, and the endpoint paths that ApiRequest appends to the host.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http;

public interface NetConstants {

    /**
     * Compared as a string, so a response succeeds only when its code is exactly "0".
     */
    String SUCCESS_CODE = "0";
    String CODE_KEY = "code";
    String MESSAGE_KEY = "message";
    String DATA_KEY = "data";

    /**
     * ApiRequest chooses DEV or PRE only in debug mode, and PRO otherwise.
     */
    enum ServerType {
        DEV, PRE, PRO
    }

    String DEV_HOST = "http://dev.api.server.example";
    String PRE_HOST = "http://pre.api.server.example";
    String PRO_HOST = "https://api.server.example";

    /** The host that replaces DEV/PRE/PRO_HOST when the system property "app.server.host" is set (the replacement server's base URL); null otherwise. */
    static String overrideHost() { return System.getProperty("app.server.host"); }

    /**
     * Each path starts with a slash and is appended directly after the host.
     */
    String AD_INFO_PATH = "/ad/getAdInfo";
    String TASK_INFO_PATH = "/task/getInfo";
    String PROTOCOL_INFO_PATH = "/protocol/info";
    String FILTER_INFO_PATH = "/filterApi/getFilterInfo";
    String MAKEUP_INFO_PATH = "/filterApi/getMakeUpInfo";
    String DOWNLOAD_FILE_PATH = "/download/getFile";
    String SUBSCRIPTION_PRODUCT_PATH = "/iap/getSubscriptionProductByUserType";
    String SINGLE_SKU_LIST_PATH = "/iap/get_single_sku_list";
    String REPORT_GOOGLE_IAP_PATH = "/iap/android/reportGoogleIapInfo";
    String SUBMIT_GOOGLE_SUBSCRIPTION_PATH = "/iap/submit_google_subscription";
    String SUBSCRIPTION_EXPIRE_TIME_PATH = "/iap/get_google_subscription_expire_time";
    String GOOGLE_SUB_INFO_PATH = "/iap/get_google_sub_info";
    String FEATURE_LAB_DEMO_PATH = "/lab/getFeatureLabDemoInfo";
    String CHECK_GOOGLE_PURCHASE_PATH = "/iap/check_google_purchase";
    String PUSH_TOKEN_PATH = "/push/getToken";
}
