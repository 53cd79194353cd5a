// Stand-in for liulishuo FileDownloader's task (not served here): downloads its url to its path on a worker thread.
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BaseDownloadTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final FileDownloader downloader;
    private final String url;
    private String path;
    private FileDownloadListener listener;

    BaseDownloadTask(FileDownloader downloader, String url) {
        this.downloader = downloader;
        this.url = url;
    }

    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getTargetFilePath() {
        return path;
    }

    /** Starts the download; the listener hears pending, progress, blockComplete and completed, or error. */
    public int start() {
        post(() -> listener.pending(this, 0, -1));
        downloader.executor().execute(this::download);
        return (url + path).hashCode();
    }

    private void download() {
        File target = new File(path);
        File temp = new File(path + ".temp");
        FileDownloadConnection connection = null;
        try {
            connection = downloader.connectionCreator.create(url);
            connection.execute();
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("can't make " + dir);
            }
            int total = (int) connection.getTotalLength();
            int soFar = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    final int done = soFar;
                    post(() -> listener.progress(this, done, total > 0 ? total : done));
                }
            }
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("can't move the download to " + path);
            }
            if (listener != null) {
                listener.blockComplete(this);
            }
            post(() -> listener.completed(this));
        } catch (Throwable e) {
            temp.delete();
            post(() -> listener.error(this, e));
        } finally {
            if (connection != null) {
                connection.ending();
            }
        }
    }

    private void post(Runnable callback) {
        if (listener != null) {
            MAIN.post(callback);
        }
    }
}
