package com.lanvaria.library.http;

/**
 * A multipart POST: the parameters plus one file under the given form field name.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class FileFormRequest extends BaseRequest {
    private final String mFileName;
    private final String mFilePath;

    public FileFormRequest(HttpRequest request, String fileName, String filePath) {
        super(request);
        mFileName = fileName;
        mFilePath = filePath;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getFilePath() {
        return mFilePath;
    }
}
