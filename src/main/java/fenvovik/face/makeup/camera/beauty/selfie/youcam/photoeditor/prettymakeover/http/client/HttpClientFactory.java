package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The OkHttp client the downloads share: plain timeouts, redirects followed. */
public class HttpClientFactory {
    private static OkHttpClient client;

    public static synchronized OkHttpClient create() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .build();
        }
        return client;
    }
}
