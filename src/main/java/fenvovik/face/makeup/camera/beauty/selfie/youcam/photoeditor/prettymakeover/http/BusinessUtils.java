/*
 * Static entry points for the app's server calls. Each method fills an ApiRequest.Builder with an
 * endpoint path from NetConstants, the result class, and any headers or params for that call. It
 * then passes the builder and the caller's callback to the HttpManager singleton as a GET or a
 * POST, and the reply comes back through that callback. Order ids and purchase tokens go through
 * EncryptUtil before they are added. reportAdImpressions differs: it sends plain OkHttp GETs to
 * the given links, outside ApiRequest signing and the common params.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http;

import android.text.TextUtils;

import com.lanvaria.library.common.util.EncryptUtil;
import com.lanvaria.library.common.util.Logger;
import com.lanvaria.library.http.HttpManager;
import com.meitu.library.application.BaseApplication;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdIds;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.advert.AdvertInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.FeatureLab;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.IAPInfoResult;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.InAppPurchaseInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.ProductInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.PurchaseExpireResultInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.ReportPurchaseResult;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.ReportSubsResult;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.entity.SubsInfos;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.edit.makeup.entity.MakeupConfigData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.filter.model.entity.FilterConfigData;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.gdpr.ProtocolData;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BusinessUtils {

    private static final String TAG = "BusinessUtils";

    /**
     * Refreshes the locale-dependent common request params.
     */
    public static void reloadLocaleParams() {
        // Rebuilds language, deviceLanguage and regionCode in the shared params, so requests built
        // after a locale change carry the new values.
        ApiRequest.initCommonParams();
    }

    /**
     * Sends the stored "filter_config_etag2" value as the ETag header, or an empty one if nothing
     * is stored; this method only reads that preference. filterAppId is an int here and
     * platformAppId in fetchMakeupConfig is a string, but both go through String.valueOf and reach
     * the query as "1002".
     */
    public static void fetchFilterConfig(BaseDataCallback<FilterConfigData> callback) {
        ApiRequest.Builder<FilterConfigData> requestBuilder = new ApiRequest.Builder<FilterConfigData>(NetConstants.FILTER_INFO_PATH)
                .setDataClass(FilterConfigData.class).addHeader("ETag", AppPreferences.getInstance()
                        .getString("filter_config_etag2", ""))
                .addParam("filterAppId", 1002).addParam("filterSdkVersion", "5.0");
        // As a GET, the filter params, common params and secret all go in the query string.
        HttpManager.getInstance().requestGet(requestBuilder, callback);
    }

    /**
     * Adds no params of its own, so only the timestamp, device id and common params are signed and
     * sent.
     */
    public static void fetchSubscriptionInfo(BaseDataCallback<SubsInfos> callback) {
        ApiRequest.Builder<SubsInfos> requestBuilder = new ApiRequest.Builder<SubsInfos>(NetConstants.GOOGLE_SUB_INFO_PATH)
                .setDataClass(SubsInfos.class);
        HttpManager.getInstance().requestPost(requestBuilder, callback);
    }

    public static void fetchSingleSkuList(BaseDataCallback<InAppPurchaseInfos> callback) {
        ApiRequest.Builder<InAppPurchaseInfos> requestBuilder = new ApiRequest.Builder<InAppPurchaseInfos>
                (NetConstants.SINGLE_SKU_LIST_PATH).setDataClass(InAppPurchaseInfos.class);
        HttpManager.getInstance().requestPost(requestBuilder, callback);
    }

    /**
     * Uses the separate "makeup_config_etag" preference as its ETag, empty if none is stored.
     */
    public static void fetchMakeupConfig(BaseDataCallback<MakeupConfigData> callback) {
        ApiRequest.Builder<MakeupConfigData> requestBuilder = new ApiRequest.Builder<MakeupConfigData>(NetConstants.MAKEUP_INFO_PATH)
                .setDataClass(MakeupConfigData.class).addHeader("ETag", AppPreferences.getInstance()
                        .getString("makeup_config_etag", ""))
                .addParam("platformAppId", "1002");
        HttpManager.getInstance().requestPost(requestBuilder, callback);
    }

    public static void fetchSubscriptionProducts(BaseDataCallback<ProductInfos> callback) {
        // userType is always AllAndroidUser.
        ApiRequest.Builder<ProductInfos> requestBuilder = new ApiRequest.Builder<ProductInfos>(NetConstants.SUBSCRIPTION_PRODUCT_PATH)
                .setDataClass(ProductInfos.class).addParam("userType", "AllAndroidUser");
        HttpManager.getInstance().requestPost(requestBuilder, callback);

    }

    /**
     * Joins the ad ids into one comma-separated adId param, so ids 3 and 7 are sent as "3,7". A
     * null or empty array returns before any request, so the callback is never called.
     */
    public static void fetchAdverts(BaseDataCallback<AdvertInfos> callback,
                                    boolean unSubscribe, String materialGroupId,
                                    AdIds... adIds) {
        if (null == adIds) {
            return;
        }
        if (adIds.length <= 0) {
            return;
        }

        String adIdText = "";
        for (AdIds ad : adIds) {
            if (TextUtils.isEmpty(adIdText)) {
                adIdText = String.valueOf(ad.getAdId());
            } else {
                adIdText = adIdText + "," + ad.getAdId();
            }
        }

        ApiRequest.Builder<AdvertInfos> requestBuilder = new ApiRequest.Builder<AdvertInfos>(NetConstants.AD_INFO_PATH)
                .setDataClass(AdvertInfos.class)
                .addParam("adId", adIdText)
                .addParam("subStatus", unSubscribe ? 1 : 0)
                .addParam("materialGroup", TextUtils.isEmpty(materialGroupId) ? "all" : materialGroupId);
        HttpManager.getInstance().requestGet(requestBuilder, callback);
    }

    /**
     * Asks only for the SplashScreen id, and the group falls back to "all".
     */
    public static void fetchSplashAdvert(BaseDataCallback<AdvertInfos> callback, boolean unSubscribe) {
        fetchAdvertsForGroup(callback, unSubscribe, AdIds.SplashScreen);
    }

    public static void fetchAdvertsForGroup(BaseDataCallback<AdvertInfos> callback,
                                            boolean unSubscribe, AdIds... adIds) {

        // The empty group id makes fetchAdverts send materialGroup=all.
        fetchAdverts(callback, unSubscribe, "", adIds);
    }

    public static void fetchBannerAdvert(BaseDataCallback<AdvertInfos> callback, boolean unSubscribe) {
        // The group id is a remote-config string for the homepage banner; if it is empty,
        // fetchAdverts falls back to the "all" group.
        String bannerGroupId = AppPreferences.getRemoteConfig(BaseApplication.getApplication())
                        .getString("firebase_abtesting_homepage_banner", "");
        Logger.d(TAG, "getBannerAdvert remoteConfig :" + bannerGroupId);
        fetchAdverts(callback,unSubscribe, bannerGroupId,
                AdIds.AppHomepage);
    }

    public static void fetchProtocol(int version, BaseDataCallback<ProtocolData> callback) {
        // Asks for the protocol of the given version, with type always 0.
        ApiRequest.Builder<ProtocolData> requestBuilder = new ApiRequest.Builder<ProtocolData>(NetConstants.PROTOCOL_INFO_PATH)
                .setDataClass(ProtocolData.class)
                .addParam("version", version)
                .addParam("type", 0);
        HttpManager.getInstance().requestGet(requestBuilder, callback);
    }

    public static void fetchAdvertByMaterial(BaseDataCallback<AdvertInfos> callback, int materialId) {
        // Uses the same endpoint as fetchAdverts but selects only by materialIds, with no adId,
        // subStatus or materialGroup.
        ApiRequest.Builder<AdvertInfos> requestBuilder = new ApiRequest.Builder<AdvertInfos>(NetConstants.AD_INFO_PATH)
                .setDataClass(AdvertInfos.class)
                .addParam("materialIds", materialId);
        HttpManager.getInstance().requestGet(requestBuilder, callback);
    }

    public static void reportPurchase(String productId, String orderId,
                                      String purchaseToken, Long purchaseExpireTime,
                                      BaseDataCallback<ReportPurchaseResult> callback) {
        // orderId and purchaseToken are encrypted before they are added; productId and
        // purchaseExpireTime are sent as given, and the expire time is a boxed Long.
        ApiRequest.Builder<ReportPurchaseResult> requestBuilder = new ApiRequest.Builder<ReportPurchaseResult>
                (NetConstants.REPORT_GOOGLE_IAP_PATH)
                .setDataClass(ReportPurchaseResult.class)
                .addParam("productId", productId)
                .addParam("orderId", EncryptUtil.encrypt(orderId))
                .addParam("purchaseExpireTime", purchaseExpireTime)
                .addParam("purchaseToken", EncryptUtil.encrypt(purchaseToken));
        HttpManager.getInstance().requestPost(requestBuilder, callback);
    }

    public static void reportSubscription(String productId, String purchaseToken, BaseDataCallback<ReportSubsResult> callback) {
        // Only the token is encrypted; productId is sent as given.
        ApiRequest.Builder<ReportSubsResult> requestBuilder = new ApiRequest.Builder<ReportSubsResult>(NetConstants.SUBMIT_GOOGLE_SUBSCRIPTION_PATH)
                .setDataClass(ReportSubsResult.class)
                .addParam("productId", productId)
                .addParam("purchaseToken", EncryptUtil.encrypt(purchaseToken));
        HttpManager.getInstance().requestPost(requestBuilder, callback);
    }

    public static void checkPurchase(int productType, String productId, String purchaseToken, BaseDataCallback<IAPInfoResult> callback) {
        // type passes on the product type given by the caller, next to the product id and the
        // encrypted token.
        ApiRequest.Builder<IAPInfoResult> requestBuilder = new ApiRequest.Builder<IAPInfoResult>(NetConstants.CHECK_GOOGLE_PURCHASE_PATH)
                .setDataClass(IAPInfoResult.class)
                .addParam("type", productType)
                .addParam("productId", productId)
                .addParam("purchaseToken", EncryptUtil.encrypt(purchaseToken));
        HttpManager.getInstance().requestPost(requestBuilder, callback);
    }

    public static void fetchFeatureLab(BaseDataCallback<FeatureLab> callback) {
        // A GET with no params of its own.
        ApiRequest.Builder<FeatureLab> requestBuilder = new ApiRequest.Builder<FeatureLab>(NetConstants.FEATURE_LAB_DEMO_PATH)
                .setDataClass(FeatureLab.class);
        HttpManager.getInstance().requestGet(requestBuilder, callback);
    }

    public static void fetchPurchaseExpireTime(@lib.check.annotations.Nullable String orderId, BaseDataCallback<PurchaseExpireResultInfos> callback) {
        // The order id is encrypted before it is sent.
        ApiRequest.Builder<PurchaseExpireResultInfos> requestBuilder = new ApiRequest.Builder<PurchaseExpireResultInfos>(NetConstants.SUBSCRIPTION_EXPIRE_TIME_PATH)
                .setDataClass(PurchaseExpireResultInfos.class)
                .addParam("orderId", EncryptUtil.encrypt(orderId));
        HttpManager.getInstance().requestPost(requestBuilder, callback);
    }

    /**
     * A null or empty list sends nothing. Each link is URL-decoded, checked, and then requested
     * without waiting, so the method returns before any response; responses and failures are only
     * logged.
     */
    public static void reportAdImpressions(List<String> reportADImpressionLinks) {
        if (null == reportADImpressionLinks || reportADImpressionLinks.size() <= 0) {
            return;
        }
        for (String reportADImpressionLink : reportADImpressionLinks) {
            final String ImpressionLink = URLDecoder.decode(reportADImpressionLink);
            Logger.e(TAG, "reportADImpressionLink = " + ImpressionLink);
            // matches needs the whole string to fit the pattern, and "http.*" fits any string that
            // starts with http, including https links.
            if (ImpressionLink.matches("http.*")) {

                // Each link gets its own OkHttpClient and an enqueued GET, so the calls run in the
                // background.
                new OkHttpClient().newCall(new Request.Builder().url(ImpressionLink).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.e(TAG, "onFailure");
                    }

                    @Override
                    public void onResponse(Call call, Response response) {

                        Logger.e(TAG, "ImpressionLink = " + ImpressionLink);
                        // Closing the response frees its connection; the body is never read.
                        response.close();
                    }
                });
            }
        }
    }
}
