// Stand-in for the app's own server (NetConstants' hosts, not reachable here): a small loopback HTTP server that serves the API paths from data files under stubs/server/data, serves downloadable files, and keeps the requests it got.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's server, on 127.0.0.1 and a free port.
 * <ul>
 * <li>API paths (NetConstants' *_PATH): the reply's data is the file {@code data/api/<path>.json},
 * wrapped in the envelope that {@code DataModel} parses: {@code {"code":"0","message":"success",
 * "data":...}}. {@code ${BASE}} in a data file stands for {@link #baseUrl()}. /ad/getAdInfo
 * answers the ads whose adId is in the "adId" parameter (or whose materialId is in
 * "materialIds"), and whose materialGroup matches "materialGroup" unless that is "all".</li>
 * <li>Files: {@code /files/<name>} serves {@code data/files/<name>}, and
 * {@code /files/<kind>/<dir>.zip} a zip made at start from the directory
 * {@code data/packs/<kind>/<dir>/} (filter packs, makeup materials); /download/getFile?name=...
 * serves the same. Every file goes with its Content-Length.</li>
 * <li>/ad/report (the ads' click and impression links) answers an empty success.</li>
 * <li>Every request, GET or POST, is kept ({@link #received()}); {@link #failPath} makes a path
 * answer an error.</li>
 * </ul>
 */
public final class AppServer {
    /** The system property the app reads for its server host (NetConstants.overrideHost). */
    public static final String HOST_PROPERTY = "app.server.host";
    /** A system property naming the data directory; by default stubs/server/data is searched from the working directory up. */
    public static final String DATA_DIR_PROPERTY = "app.server.data";

    public static final String SUCCESS_CODE = "0";
    private static final String BASE_PLACEHOLDER = "${BASE}";
    private static final String AD_INFO_PATH = "/ad/getAdInfo";
    private static final String AD_REPORT_PATH = "/ad/report";
    private static final String FILES_PREFIX = "/files/";
    private static final String DOWNLOAD_FILE_PATH = "/download/getFile";
    /** A fixed entry time, so that a pack zip has the same bytes on every start. */
    private static final long ZIP_ENTRY_TIME = 1577836800000L;

    private final File dataDir;
    private final HttpServer httpServer;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Map<String, byte[]> packZips = new LinkedHashMap<>();
    private final Map<String, String> dataOverrides = new ConcurrentHashMap<>();
    private final Map<String, ErrorReply> errors = new ConcurrentHashMap<>();
    private final List<ReceivedRequest> received = new ArrayList<>();
    private boolean setHostProperty;

    private static final class ErrorReply {
        final int httpStatus;
        final String code;
        final String message;

        ErrorReply(int httpStatus, String code, String message) {
            this.httpStatus = httpStatus;
            this.code = code;
            this.message = message;
        }
    }

    private AppServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        buildPackZips();
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "AppServer");
            t.setDaemon(true);
            return t;
        });
        httpServer.setExecutor(executor);
        httpServer.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + httpServer.getAddress().getPort();
    }

    /** Starts a server on loopback and a free port, with the data files found from the working directory. */
    public static AppServer start() {
        return start(findDataDir());
    }

    /** Starts a server on loopback and a free port, serving the given data directory. */
    public static AppServer start(File dataDir) {
        try {
            AppServer server = new AppServer(dataDir);
            server.httpServer.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("AppServer could not start: " + e, e);
        }
    }

    /** "http://127.0.0.1:PORT", with no trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    public File dataDir() {
        return dataDir;
    }

    /** Points the app at this server: sets the {@link #HOST_PROPERTY} system property; stop() clears it. */
    public AppServer useAsAppHost() {
        System.setProperty(HOST_PROPERTY, baseUrl);
        setHostProperty = true;
        return this;
    }

    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
        if (setHostProperty && baseUrl.equals(System.getProperty(HOST_PROPERTY))) {
            System.clearProperty(HOST_PROPERTY);
        }
    }

    // ----- what arrived -----

    /** Every request so far, in order of arrival. */
    public List<ReceivedRequest> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The requests to one path, in order of arrival. */
    public List<ReceivedRequest> received(String path) {
        List<ReceivedRequest> list = new ArrayList<>();
        synchronized (received) {
            for (ReceivedRequest r : received) {
                if (r.path.equals(path)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    /** The latest request to a path, or null. */
    public ReceivedRequest lastReceived(String path) {
        List<ReceivedRequest> list = received(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Waits up to timeoutMillis for a request to the path; returns the first one, or null. */
    public ReceivedRequest awaitRequest(String path, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            while (true) {
                for (ReceivedRequest r : received) {
                    if (r.path.equals(path)) {
                        return r;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    // ----- switches -----

    /** The path answers HTTP 500 with the envelope {"code":"500","message":"server error"}. */
    public void failPath(String path) {
        failPath(path, 500, "500", "server error");
    }

    /**
     * The path answers the given HTTP status with an envelope of the given code and message (HTTP
     * 200 with a code other than "0" is the server's own refusal). A path ending in "*" matches
     * every path that starts with the rest, e.g. "/files/filters/*".
     */
    public void failPath(String path, int httpStatus, String code, String message) {
        errors.put(path, new ErrorReply(httpStatus, code, message));
    }

    /** The path's connection is closed with no answer (the client sees a network error). */
    public void dropPath(String path) {
        errors.put(path, new ErrorReply(-1, null, null));
    }

    public void clearFailures() {
        errors.clear();
    }

    /** Serves this JSON as the data of an API path instead of its data file (${BASE} is replaced too). */
    public void setData(String path, String dataJson) {
        dataOverrides.put(path, dataJson);
    }

    /** The data an API path serves now (data file or setData), with ${BASE} replaced; null when it has none. */
    public String data(String path) {
        String override = dataOverrides.get(path);
        if (override != null) {
            return override.replace(BASE_PLACEHOLDER, baseUrl);
        }
        File file = apiFile(path);
        if (file == null) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace(BASE_PLACEHOLDER, baseUrl);
        } catch (IOException e) {
            return null;
        }
    }

    /** The URL under which a file or pack zip is served, e.g. fileUrl("filters/101_1011.zip"). */
    public String fileUrl(String name) {
        return baseUrl + FILES_PREFIX + name;
    }

    // ----- handling -----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            ReceivedRequest request = RequestParser.parse(exchange);
            synchronized (received) {
                received.add(request);
                received.notifyAll();
            }
            ErrorReply error = findError(request.path);
            if (error != null) {
                if (error.httpStatus < 0) {
                    return;
                }
                sendJson(exchange, error.httpStatus, envelope(error.code, error.message, "null"));
                return;
            }
            if (request.path.startsWith(FILES_PREFIX)) {
                serveFile(exchange, request.path.substring(FILES_PREFIX.length()));
            } else if (request.path.equals(DOWNLOAD_FILE_PATH)) {
                serveFile(exchange, request.param("name"));
            } else if (request.path.equals(AD_REPORT_PATH)) {
                sendJson(exchange, 200, envelope(SUCCESS_CODE, "success", "null"));
            } else {
                String data = data(request.path);
                if (data == null) {
                    sendJson(exchange, 404, envelope("404", "no such path: " + request.path, "null"));
                } else {
                    if (request.path.equals(AD_INFO_PATH)) {
                        data = selectAdverts(data, request);
                    }
                    sendJson(exchange, 200, envelope(SUCCESS_CODE, "success", data));
                }
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 500, envelope("500", String.valueOf(e), "null"));
        } finally {
            exchange.close();
        }
    }

    private ErrorReply findError(String path) {
        ErrorReply exact = errors.get(path);
        if (exact != null) {
            return exact;
        }
        for (Map.Entry<String, ErrorReply> e : errors.entrySet()) {
            String key = e.getKey();
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))) {
                return e.getValue();
            }
        }
        return null;
    }

    /**
     * Keeps the ads the request asks for: by "materialIds" when given, else by "adId" (a comma
     * list) and "materialGroup" (an ad listed for group "all" goes to every group). "length" is
     * set to the count kept.
     */
    private static String selectAdverts(String data, ReceivedRequest request) {
        JsonObject root = JsonParser.parseString(data).getAsJsonObject();
        JsonArray all = root.has("adInfos") && root.get("adInfos").isJsonArray()
                ? root.getAsJsonArray("adInfos") : new JsonArray();
        Set<String> materialIds = splitList(request.param("materialIds"));
        Set<String> adIds = splitList(request.param("adId"));
        String group = request.param("materialGroup");
        JsonArray kept = new JsonArray();
        for (JsonElement element : all) {
            JsonObject ad = element.getAsJsonObject();
            boolean keep;
            if (!materialIds.isEmpty()) {
                keep = materialIds.contains(text(ad, "materialId"));
            } else {
                keep = adIds.contains(text(ad, "adId"));
                String adGroup = text(ad, "materialGroup");
                if (keep && group != null && !group.isEmpty() && !"all".equals(group)
                        && adGroup != null && !"all".equals(adGroup)) {
                    keep = group.equals(adGroup);
                }
            }
            if (keep) {
                kept.add(ad);
            }
        }
        root.add("adInfos", kept);
        root.addProperty("length", kept.size());
        return root.toString();
    }

    private static Set<String> splitList(String value) {
        Set<String> set = new HashSet<>();
        if (value != null) {
            for (String s : value.split(",")) {
                if (!s.trim().isEmpty()) {
                    set.add(s.trim());
                }
            }
        }
        return set;
    }

    private static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String envelope(String code, String message, String dataJson) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        String head = o.toString();
        return head.substring(0, head.length() - 1) + ",\"data\":" + dataJson + "}";
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = null;
        if (name != null && !name.isEmpty()) {
            bytes = packZips.get(name);
            if (bytes == null) {
                File filesDir = new File(dataDir, "files");
                File file = new File(filesDir, name);
                if (file.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator) && file.isFile()) {
                    bytes = Files.readAllBytes(file.toPath());
                }
            }
        }
        if (bytes == null) {
            sendJson(exchange, 404, envelope("404", "no such file: " + name, "null"));
            return;
        }
        send(exchange, 200, contentType(name), bytes);
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        } else if (lower.endsWith(".zip")) {
            return "application/zip";
        } else if (lower.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (lower.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the bytes with their Content-Length (HEAD gets the headers only). */
    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equalsIgnoreCase(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private File apiFile(String path) {
        if (path == null || !path.startsWith("/") || path.contains("..")) {
            return null;
        }
        File file = new File(new File(dataDir, "api"), path.substring(1) + ".json");
        return file.isFile() ? file : null;
    }

    // ----- packs -----

    /** Zips every directory data/packs/<kind>/<dir>/ into "<kind>/<dir>.zip". */
    private void buildPackZips() throws IOException {
        File packsDir = new File(dataDir, "packs");
        File[] kinds = packsDir.listFiles(File::isDirectory);
        if (kinds == null) {
            return;
        }
        Arrays.sort(kinds);
        for (File kind : kinds) {
            File[] dirs = kind.listFiles(File::isDirectory);
            if (dirs == null) {
                continue;
            }
            Arrays.sort(dirs);
            for (File dir : dirs) {
                packZips.put(kind.getName() + "/" + dir.getName() + ".zip", zip(dir));
            }
        }
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, dir, "");
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                ZipEntry entry = new ZipEntry(name + "/");
                entry.setTime(ZIP_ENTRY_TIME);
                zip.putNextEntry(entry);
                zip.closeEntry();
                addToZip(zip, child, name + "/");
            } else {
                ZipEntry entry = new ZipEntry(name);
                entry.setTime(ZIP_ENTRY_TIME);
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(child.toPath()));
                zip.closeEntry();
            }
        }
    }

    /** The {@link #DATA_DIR_PROPERTY} directory, else stubs/server/data in the working directory or one above it. */
    public static File findDataDir() {
        String property = System.getProperty(DATA_DIR_PROPERTY);
        if (property != null && !property.isEmpty()) {
            return new File(property);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File candidate = new File(dir, "stubs" + File.separator + "server" + File.separator + "data");
            if (candidate.isDirectory()) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/server/data not found from " + System.getProperty("user.dir")
                + "; set -D" + DATA_DIR_PROPERTY);
    }
}
