// Stand-in for liulishuo FileDownloader (not served here): a small downloader that really fetches a url into a file.
package com.liulishuo.filedownloader;

import android.app.Application;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader {
    private static final FileDownloader IMPL = new FileDownloader();

    FileDownloadConnection.ConnectionCreator connectionCreator = DefaultConnection::new;
    private int maxThreads = 3;
    private ExecutorService executor;

    public static FileDownloader getImpl() {
        return IMPL;
    }

    public static InitCustomMaker setupOnApplicationOnCreate(Application application) {
        return new InitCustomMaker();
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(this, url);
    }

    synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(maxThreads);
        }
        return executor;
    }

    /** The setup builder: what {@link #setupOnApplicationOnCreate} returns. */
    public static class InitCustomMaker {
        private FileDownloadConnection.ConnectionCreator creator;
        private int threads = 3;

        public InitCustomMaker connectionCreator(FileDownloadConnection.ConnectionCreator creator) {
            this.creator = creator;
            return this;
        }

        public InitCustomMaker maxNetworkThreadCount(int count) {
            this.threads = count;
            return this;
        }

        public void commit() {
            synchronized (IMPL) {
                if (creator != null) {
                    IMPL.connectionCreator = creator;
                }
                IMPL.maxThreads = threads;
                if (IMPL.executor != null) {
                    IMPL.executor.shutdown();
                    IMPL.executor = null;
                }
            }
        }
    }

    /** Plain HttpURLConnection, used when the app sets no creator. */
    static class DefaultConnection implements FileDownloadConnection {
        private final HttpURLConnection connection;

        DefaultConnection(String url) throws IOException {
            connection = (HttpURLConnection) new URL(url).openConnection();
        }

        @Override
        public void execute() throws IOException {
            connection.connect();
        }

        @Override
        public int getResponseCode() throws IOException {
            return connection.getResponseCode();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return connection.getInputStream();
        }

        @Override
        public long getTotalLength() {
            return connection.getContentLengthLong();
        }

        @Override
        public void ending() {
            connection.disconnect();
        }
    }
}
