/*
 * Builds the signed requests the app sends to its API server. Callers set a path, a result class,
 * headers and params on an ApiRequest.Builder, then call a build method, which wraps a new
 * ApiRequest in one of the library's request types. fillParams merges the builder's values with a
 * timestamp, the device id and the static commonParams that every request shares. buildUrl then
 * picks the host, writes the sorted params as a query string and signs them, so the map it
 * receives must already hold the fillParams output for the signature to cover those values.
 */
package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http;

import android.os.Build;
import android.text.TextUtils;

import com.lanvaria.library.common.util.LanguageUtil;
import com.lanvaria.library.http.DataModel;
import com.lanvaria.library.http.DataRequest;
import com.lanvaria.library.http.FileFormRequest;
import com.lanvaria.library.http.FileUploadRequest;
import com.lanvaria.library.http.FormRequest;
import com.lanvaria.library.http.HeaderUtil;
import com.lanvaria.library.http.HttpRequest;
import com.lanvaria.library.http.RequestBuilder;
import com.meitu.library.application.BaseApplication;
import com.meitu.library.util.SignUtils;
import com.meitu.library.util.app.AppUtils;
import com.meitu.library.util.device.DensityUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.util.DialogUtil;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.test.TestFunctions;

public class ApiRequest<T> implements HttpRequest<T> {

    /**
     * Name of the signature param: for GET it is appended to the query string, and for other
     * methods it is put into the params map.
     */
    private static final String SECRET_PARAM_NAME = "secret";
    /**
     * Merged last in fillParams, so a per-request param with the same name is overwritten; the
     * static methods below change it in place.
     */
    private static Map<String, String> commonParams = new TreeMap<>();
    private Builder<T> requestBuilder;
    /**
     * Fixed when the request is constructed, so changing debug mode or the test switch only
     * affects requests built after that.
     */
    private NetConstants.ServerType serverType;

    static {
        // Runs once when the class loads, so these five values stay fixed for the process; only
        // the locale-dependent keys are refreshed later.
        commonParams.put("appVer", String.valueOf(AppUtils.getAppVersion()));
        commonParams.put("appId", "110");
        commonParams.put("channel", DialogUtil.getChannel(BaseApplication.getApplication()));
        commonParams.put("androidVersion", String.valueOf(Build.VERSION.SDK_INT));
        // This value is URL-encoded here and again in buildQueryString, so a model "A B" becomes
        // "A+B" and then "A%2BB" in the query string.
        commonParams.put("deviceType", URLEncoder.encode(DensityUtils.getDeviceModel()));
        initCommonParams();
    }

    /**
     * Only language is refreshed here; deviceLanguage and regionCode keep their old values until
     * initCommonParams runs again.
     */
    public static void updateLanguage() {
        commonParams.put("language", LanguageUtil.getLanguageTag());
    }

    /**
     * Each build method creates a new ApiRequest that keeps a reference to this builder, not a
     * copy, so later addParam or addHeader calls also change requests already built from it.
     */
    public static final class Builder<V> implements RequestBuilder<V> {

        private String path;
        private Map<String, String> headers = new HashMap<>();
        /**
         * Sorted by name; calling addParam again with the same name replaces the earlier value.
         */
        private Map<String, Object> params = new TreeMap<>();
        /**
         * Returned by getDataClass; it stays null unless setDataClass is called.
         */
        private Class<V> dataClass;

        public Builder(String path) {
            this.path = path;
        }

        private ApiRequest<V> createApiRequest() {
            return new ApiRequest<V>(this);
        }

        public Builder<V> setDataClass(Class<V> dataClass) {
            this.dataClass = dataClass;
            return this;
        }

        public Builder<V> addParam(String name, Object value) {
            params.put(name, value);
            return this;
        }

        public Builder<V> addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }


        public FormRequest<V> buildFormRequest() {
            return new FormRequest<V>(createApiRequest());
        }

        public FileFormRequest buildFormRequest(String fileName, String filePath) {
            return new FileFormRequest(createApiRequest(), fileName, filePath);
        }

        public DataRequest<V> buildDataRequest() {
            return new DataRequest<V>(createApiRequest());
        }

        public FileUploadRequest<V> buildFileUpload(File uploadFile) {
            return new FileUploadRequest<V>(createApiRequest(), uploadFile);
        }

    }

    /**
     * In debug builds the "toast_server" test switch chooses PRE over DEV; every other build uses
     * PRO.
     */
    private NetConstants.ServerType resolveServerType() {
        if (DialogUtil.isDebugMode()) {
            if (TestFunctions.isFunctionEnabled("toast_server")) {
                return NetConstants.ServerType.PRE;
            } else {
                return NetConstants.ServerType.DEV;
            }
        }
        return NetConstants.ServerType.PRO;
    }

    /**
     * deviceLanguage is the language, then the script if there is one, then the country, joined by
     * hyphens: Serbian in Latin script in Serbia gives sr-Latn-RS, and a locale with no country
     * ends in a hyphen, such as "en-".
     */
    public static void initCommonParams() {
        commonParams.put("language", LanguageUtil.getLanguageTag());
        Locale locale = Locale.getDefault();
        StringBuffer languageBuffer = new StringBuffer();
        languageBuffer.append(locale.getLanguage());
        languageBuffer.append("-");
        // Locale.getScript only exists from API 21, so older devices leave the script part out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String scriptName = locale.getScript();
            if (!TextUtils.isEmpty(scriptName)) {
                languageBuffer.append(scriptName);
                languageBuffer.append("-");
            }

        }
        languageBuffer.append(locale.getCountry());
        commonParams.put("deviceLanguage", URLEncoder.encode(languageBuffer.toString()));
        // Empty when the locale has no country.
        commonParams.put("regionCode", locale.getCountry());
    }


    @Override
    public Class<T> getDataClass() {
        return requestBuilder.dataClass;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    private ApiRequest(Builder<T> builder) {
        if (builder == null) {
            throw new IllegalArgumentException("builder must't is null.");
        }
        this.requestBuilder = builder;
        this.serverType = resolveServerType();
    }


    @Override
    public void fillParams(Map<String, String> headers, Map<String, Object> sortedParams) {
        if (requestBuilder.headers != null) {
            headers.putAll(requestBuilder.headers);
        }

        if (requestBuilder.params != null) {
            sortedParams.putAll(requestBuilder.params);
        }

        // Unix time in seconds, narrowed to int: 1700000000123 ms becomes 1700000000.
        sortedParams.put("timeStamp", (int) (System.currentTimeMillis() / 1000));
        sortedParams.put("uDeviceId", DialogUtil.getDeviceId());
        sortedParams.putAll(commonParams);
        headers.putAll(HeaderUtil.getCommonHeaders());
    }

    @Override
    public String buildUrl(Map<String, Object> sortedParams, DataModel.HttpMethod method) {
        StringBuilder url = new StringBuilder();
        // A set override host takes precedence over the serverType chosen at construction.
        String overrideHost = NetConstants.overrideHost();
        if (overrideHost != null) {
            url.append(overrideHost);
        } else if (serverType == NetConstants.ServerType.DEV) {
            url.append(NetConstants.DEV_HOST);
        } else if (serverType == NetConstants.ServerType.PRE) {
            url.append(NetConstants.PRE_HOST);
        } else {
            url.append(NetConstants.PRO_HOST);
        }

        url.append(requestBuilder.path);
        try {
            StringBuilder builder = new StringBuilder();
            // The signature is computed before secret is added, so it covers every param except
            // itself.
            String secret = buildQueryString(builder, sortedParams);
            if(method == DataModel.HttpMethod.GET){
                // Params a=1 and b="x y" give the URL path?a=1&b=x+y&secret= followed by the
                // signature.
                builder.append("&").append(SECRET_PARAM_NAME).append("=").append(secret);
                url.append("?");
                url.append(builder.toString());
            }else{
                // For non-GET methods the URL has no query string, and this method adds secret to
                // the caller's map.
                sortedParams.put(SECRET_PARAM_NAME, secret);
            }
        } catch (Exception e) {
            // If serializing or signing fails, the error is only printed, and the URL is returned
            // without a query string or secret.
            e.printStackTrace();
        }
        return url.toString();
    }

    /**
     * Appends the params to the builder as a query string and returns its signature.
     */
    private String buildQueryString(StringBuilder builder, Map<String, Object> treeMap) {
        // Values pass through String.valueOf before encoding, so a null value is sent as the text
        // "null"; keys are written without encoding.
        for (String key : treeMap.keySet()) {
            builder.append(key).append("=").append(URLEncoder.encode(String.valueOf(treeMap.get(key))))
                    .append("&");
        }
        // Drops the trailing ampersand that the loop leaves after the last pair, before signing.
        builder.deleteCharAt(builder.lastIndexOf("&"));
        return SignUtils.sign(builder.toString());
    }


}
