// Stand-in for FileDownloader's connection interface (liulishuo, not served here): one HTTP fetch of a url.
package com.liulishuo.filedownloader.connection;

import java.io.IOException;
import java.io.InputStream;

public interface FileDownloadConnection {
    void execute() throws IOException;

    int getResponseCode() throws IOException;

    InputStream getInputStream() throws IOException;

    /** The body's length, or -1 when the server doesn't say. */
    long getTotalLength();

    void ending();

    /** Makes the connection for a url; the app hands its own in at setup. */
    interface ConnectionCreator {
        FileDownloadConnection create(String url) throws IOException;
    }
}
