/*
 * Queues a download with the system DownloadManager into the public Download folder and, when
 * given a receiver, registers it for the download-complete broadcast on the application context.
 * The nested receiver then opens the package installer for the finished file and unregisters
 * itself, so each registration serves one completed download.
 */
package com.lanvaria.library.common.net;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

/**
 * Downloads a file from a web page through the system DownloadManager into the public Download
 * folder. An optional receiver is registered for the download-complete broadcast.
 */
public final class FileDownloader {
    private FileDownloader() {
    }

    /** Queues the download and returns its DownloadManager id. */
    public static long download(Context context, String url, String fileName, BroadcastReceiver receiver) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        long id = dm.enqueue(request);
        if (receiver != null) {
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // The receiver later unregisters from getApplicationContext(), so it is registered
            // there too; the given context is only the fallback.
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // From API 33 the flagged overload is used, and RECEIVER_EXPORTED lets the broadcast
            // sent by the system download service reach the receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                app.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                app.registerReceiver(receiver, filter);
            }
        }
        return id;
    }

    /** When a downloaded package completes, opens the installer for it. */
    public static class DownloadInStallBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                return;
            }
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = dm == null || id < 0 ? null : dm.getUriForDownloadedFile(id);
            // No downloaded file for this id, or the id extra was missing: the receiver stops
            // listening and launches nothing.
            if (uri == null) {
                try {
                    context.getApplicationContext().unregisterReceiver(this);
                } catch (IllegalArgumentException ignored) {
                    // already unregistered
                }
                return;
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because a receiver's context is not an activity, and the read
            // grant lets the installer open the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
            // Unregistering after the first completed download makes the receiver one-shot; the
            // catch covers a receiver that is already removed.
            try {
                context.getApplicationContext().unregisterReceiver(this);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
        }
    }
}
