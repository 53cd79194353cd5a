// Stand-in for liulishuo FileDownloader's listener (not served here): the callbacks of one download, on the main thread.
package com.liulishuo.filedownloader;

public abstract class FileDownloadListener {
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    /** On the worker thread, after the file is in place and before {@link #completed}. */
    protected void blockComplete(BaseDownloadTask task) {
    }

    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
    }

    protected void completed(BaseDownloadTask task) {
    }

    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    protected void error(BaseDownloadTask task, Throwable e) {
    }
}
