// Stand-in for the app's own server (not reachable here): one request that AppServer received, kept so a test can ask what arrived.
package server;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What one request carried: method, path, the query and form parameters (URL-decoded) and, for a
 * multipart form, its file parts.
 */
public final class ReceivedRequest {
    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form;
    /** Multipart file parts: form field name to the bytes sent. */
    public final Map<String, byte[]> files;
    /** Multipart file parts: form field name to the file name sent. */
    public final Map<String, String> fileNames;

    ReceivedRequest(String method, String path, Map<String, String> query, Map<String, String> form,
                    Map<String, byte[]> files, Map<String, String> fileNames) {
        this.method = method;
        this.path = path;
        this.query = Collections.unmodifiableMap(new LinkedHashMap<>(query));
        this.form = Collections.unmodifiableMap(new LinkedHashMap<>(form));
        this.files = Collections.unmodifiableMap(new LinkedHashMap<>(files));
        this.fileNames = Collections.unmodifiableMap(new LinkedHashMap<>(fileNames));
    }

    /** A parameter from the form body, else from the query; null when neither has it. */
    public String param(String name) {
        String value = form.get(name);
        return value != null ? value : query.get(name);
    }

    @Override
    public String toString() {
        return method + " " + path + " query=" + query + " form=" + form
                + (files.isEmpty() ? "" : " files=" + fileNames);
    }
}
