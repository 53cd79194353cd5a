package fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.http.client;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** One file download over OkHttp, for FileDownloader. */
public class DownloadConnection implements FileDownloadConnection {
    private final OkHttpClient client;
    private final String url;
    private Response response;

    public DownloadConnection(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void execute() throws IOException {
        Call call = client.newCall(new Request.Builder().url(url).get().build());
        response = call.execute();
    }

    @Override
    public int getResponseCode() throws IOException {
        if (response == null) {
            throw new IOException("not executed");
        }
        return response.code();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        ResponseBody body = response == null ? null : response.body();
        if (body == null) {
            throw new IOException("no body");
        }
        return body.byteStream();
    }

    @Override
    public long getTotalLength() {
        ResponseBody body = response == null ? null : response.body();
        return body == null ? -1 : body.contentLength();
    }

    @Override
    public void ending() {
        if (response != null) {
            response.close();
        }
    }

    /** Makes a DownloadConnection on the given client for each url. */
    public static class Creator implements FileDownloadConnection.ConnectionCreator {
        private final OkHttpClient client;

        public Creator(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public FileDownloadConnection create(String url) {
            return new DownloadConnection(client, url);
        }
    }
}
