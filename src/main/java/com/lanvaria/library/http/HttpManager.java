/*
 * A single shared instance turns an HttpRequest into an asynchronous OkHttp call. The request
 * first fills a header map and a key-sorted parameter map, then builds its URL from them. For
 * POST, that same parameter map becomes the body. Whatever the outcome, a DataModel is produced
 * and posted to the main looper, so callbacks never run on OkHttp's threads. All calls share the
 * client, the Gson instance and the handler.
 */
package com.lanvaria.library.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lanvaria.library.common.util.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends the app's requests with OkHttp. GET puts the parameters in the URL, POST sends them as a
 * form (multipart when a file goes along). The reply body is parsed with Gson into a
 * {@link DataModel} of the request's data class, and the callback gets it on the main thread. A
 * failed call or an unparsable body gives a model with code {@link #CODE_NETWORK_ERROR} or
 * {@link #CODE_PARSE_ERROR}.
 */
public final class HttpManager {
    /**
     * Local codes, set only in this class. When no model is parsed from a failed HTTP reply, its
     * numeric status is used as the code instead.
     */
    public static final String CODE_NETWORK_ERROR = "-1";
    public static final String CODE_PARSE_ERROR = "-2";

    private static final HttpManager INSTANCE = new HttpManager();

    /**
     * A connect or read timeout ends in onFailure and so in CODE_NETWORK_ERROR.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Gson mGson = new Gson();
    /**
     * Tied to the main looper so that deliver runs callbacks on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    /**
     * Both wrappers only forward to the app's request, so the method passed here decides whether
     * parameters go in the query or the body.
     */
    public <T> void requestGet(RequestBuilder<T> builder, HttpCallback<T> callback) {
        request(builder.buildDataRequest(), DataModel.HttpMethod.GET, callback);
    }

    public <T> void requestPost(RequestBuilder<T> builder, HttpCallback<T> callback) {
        request(builder.buildFormRequest(), DataModel.HttpMethod.POST, callback);
    }

    /** Sends any request with the given method. */
    public <T> void request(HttpRequest<T> request, DataModel.HttpMethod method, HttpCallback<T> callback) {
        // The TreeMap keeps parameters sorted by key, so query and form list them in key order.
        // fillParams must run before buildUrl, which may add entries that POST then sends.
        Map<String, String> headers = new HashMap<>();
        Map<String, Object> params = new TreeMap<>();
        request.fillParams(headers, params);
        String url = request.buildUrl(params, method);
        Request.Builder rb = new Request.Builder().url(url);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            // OkHttp rejects null header names and values, so these are skipped.
            if (e.getKey() != null && e.getValue() != null) {
                rb.header(e.getKey(), e.getValue());
            }
        }
        if (method == DataModel.HttpMethod.POST) {
            rb.post(buildBody(request, params));
        } else {
            rb.get();
        }
        Logger.d(HttpLog.TAG, method + " " + url);
        final Class<T> dataClass = request.getDataClass();
        mClient.newCall(rb.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(HttpLog.TAG, "request failed: " + e);
                deliver(callback, new DataModel<T>(CODE_NETWORK_ERROR, String.valueOf(e.getMessage()), null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                DataModel<T> model;
                try (ResponseBody body = response.body()) {
                    String text = body == null ? "" : body.string();
                    model = parse(text, dataClass);
                    if (model == null) {
                        // Empty body example: a 200 reply gives CODE_PARSE_ERROR, while a 503
                        // gives code "503" with the status message.
                        model = new DataModel<>(response.isSuccessful() ? CODE_PARSE_ERROR
                                : String.valueOf(response.code()), response.message(), null);
                    }
                } catch (IOException | JsonParseException | IllegalStateException e) {
                    // A failed read or malformed JSON becomes a model, so the callback is always
                    // reached.
                    model = new DataModel<>(CODE_PARSE_ERROR, String.valueOf(e.getMessage()), null);
                }
                deliver(callback, model);
            }
        });
    }

    /**
     * A FileFormRequest sends its file under its own field name, and a FileUploadRequest sends it
     * under "file". With no file, or a null path, the parameters go as a URL-encoded form. A null
     * value is sent as the text "null".
     */
    private RequestBody buildBody(HttpRequest<?> request, Map<String, Object> params) {
        String fileField = null;
        File file = null;
        if (request instanceof FileFormRequest) {
            fileField = ((FileFormRequest) request).getFileName();
            String path = ((FileFormRequest) request).getFilePath();
            file = path == null ? null : new File(path);
        } else if (request instanceof FileUploadRequest) {
            fileField = "file";
            file = ((FileUploadRequest<?>) request).getFile();
        }
        if (file != null) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : params.entrySet()) {
                mb.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
            // The file part follows the key-ordered parameters and is sent as generic binary.
            mb.addFormDataPart(fileField, file.getName(),
                    RequestBody.create(file, MediaType.parse("application/octet-stream")));
            return mb.build();
        }
        FormBody.Builder fb = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            fb.add(e.getKey(), String.valueOf(e.getValue()));
        }
        return fb.build();
    }

    /**
     * Returns null for a null or empty body, so the caller can pick a code from the HTTP status.
     */
    private <T> DataModel<T> parse(String text, Class<T> dataClass) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        // Without a data class, data parses as Object, which Gson fills with maps, lists, strings
        // or numbers.
        Type type = dataClass == null
                ? new TypeToken<DataModel<Object>>() { }.getType()
                : TypeToken.getParameterized(DataModel.class, dataClass).getType();
        return mGson.fromJson(text, type);
    }

    private <T> void deliver(final HttpCallback<T> callback, final DataModel<T> model) {
        // The request still ran; its result is dropped.
        if (callback == null) {
            return;
        }
        mMainHandler.post(() -> callback.onCallbackHandle(model));
    }
}
