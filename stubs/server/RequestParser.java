// Stand-in for the app's own server (not reachable here): reads the query, form and multipart parameters of a request to AppServer.
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Turns an exchange into a {@link ReceivedRequest}. */
final class RequestParser {
    private RequestParser() {
    }

    static ReceivedRequest parse(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        Map<String, String> headers = new LinkedHashMap<>();
        Headers requestHeaders = exchange.getRequestHeaders();
        for (Map.Entry<String, List<String>> e : requestHeaders.entrySet()) {
            if (e.getKey() != null && !e.getValue().isEmpty()) {
                headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
            }
        }
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> form = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        Map<String, String> fileNames = new LinkedHashMap<>();
        String contentType = headers.getOrDefault("content-type", "");
        String lowerType = contentType.toLowerCase(Locale.ROOT);
        if (lowerType.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1)));
        } else if (lowerType.startsWith("multipart/")) {
            String boundary = attribute(contentType, "boundary");
            if (boundary != null) {
                parseMultipart(body, boundary, form, files, fileNames);
            }
        }
        return new ReceivedRequest(method, path, query, form, files, fileNames);
    }

    static Map<String, String> parseUrlEncoded(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(name), decode(value));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    /** An attribute of a header value, e.g. boundary in "multipart/form-data; boundary=xyz". */
    private static String attribute(String headerValue, String name) {
        for (String part : headerValue.split(";")) {
            String p = part.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    /**
     * Splits a multipart body at its boundary. Text parts go to form, parts with a file name to
     * files and fileNames. Bytes are handled as ISO-8859-1 text, which keeps them one to one.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form,
                                       Map<String, byte[]> files, Map<String, String> fileNames) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            String part = text.substring(start, next);
            if (part.startsWith("\r\n")) {
                part = part.substring(2);
            }
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String partHeaders = part.substring(0, headerEnd);
                String content = part.substring(headerEnd + 4);
                String name = null;
                String fileName = null;
                for (String line : partHeaders.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        fileName = attribute(line, "filename");
                    }
                }
                if (name != null) {
                    byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                    if (fileName != null) {
                        files.put(name, bytes);
                        fileNames.put(name, fileName);
                    } else {
                        form.put(name, new String(bytes, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next + 2;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
