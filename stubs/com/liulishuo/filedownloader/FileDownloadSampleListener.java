// Stand-in for liulishuo FileDownloader's sample listener (not served here): a listener to override in part.
package com.liulishuo.filedownloader;

public class FileDownloadSampleListener extends FileDownloadListener {
}
