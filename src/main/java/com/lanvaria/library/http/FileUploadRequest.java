package com.lanvaria.library.http;

import java.io.File;

/**
 * A POST whose body is one file, with the parameters in a multipart form.
 */
public class FileUploadRequest<T> extends BaseRequest<T> {
    private final File mFile;

    public FileUploadRequest(HttpRequest<T> request, File file) {
        super(request);
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }
}
