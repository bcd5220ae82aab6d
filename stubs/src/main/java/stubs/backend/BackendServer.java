package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that keeps its state in memory
 * and answers the endpoints the app calls with JSON whose "stat" is computed from what was sent
 * (0 = ok). The app reaches it when the system property backend.url names its base. Endpoints are
 * keyed by the request path without its leading slash ("misc/get_app_status"); each area of the
 * app registers its own in a class of this package.
 */
public final class BackendServer {

    /** Error codes the app handles. */
    public static final int OK = 0, NEW_VERSION = 1001, SESSION_INVALID = 2001, BAD_PARAMS = 3001;

    /** Answers one endpoint from the request it was sent. */
    public interface Endpoint {
        JSONObject answer(Call call) throws Exception;
    }

    /** One request: its path, its query and form fields, and the files of a multipart body. */
    public static final class Call {
        public final String path;
        /** The HTTP method, the raw query string (null when none) and the body's content type. */
        public String method, query, contentType;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Call(String path) {
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public long longParam(String name, long fallback) {
            try {
                return Long.parseLong(params.get(name));
            } catch (Exception e) {
                return fallback;
            }
        }
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();

    /** Shared state: items by id (JSON as the app parses it), media bytes by name, sessions. */
    public final Map<Long, JSONObject> items = new ConcurrentSkipListMap<>();
    public final Map<String, byte[]> media = new ConcurrentHashMap<>();
    /** Access token to user id, filled by the account endpoints. */
    public final Map<String, Long> tokens = new ConcurrentHashMap<>();

    /** Settings of the stand-in; min_app_version stays at 12 or below unless a test raises it. */
    public volatile int minAppVersion = 12;
    public volatile String serverMessage = "";
    public volatile JSONObject warningPopup;

    /** Item ids the app registered as seen, per device. */
    public final Map<String, Set<Long>> seenItems = new ConcurrentHashMap<>();
    /** Sizes of the register_seen_items calls accepted, in the order they came. */
    public final List<Integer> seenBatches = new CopyOnWriteArrayList<>();
    /** Number of pings received with a valid access token. */
    public volatile int pings;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        installMisc();
        // Each area of the app registers its endpoints here.
        Templates.install(this);
        Accounts.install(this);
        ExternalAccounts.install(this);
        Items.install(this);
        Gallery.install(this);
        Social.install(this);
        Comments.install(this);
        Chat.install(this);
        Uploads.install(this);
        UploadLists.install(this);
        Moderation.install(this);
        Favorites.install(this);
        Profiles.install(this);
        NewsFeed.install(this);
        Push.install(this);
        Reports.install(this);
        OfflineStore.install(this);
        Emoticons.install(this);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers the answer of one endpoint, keyed by its path without the leading slash. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The user whose access token the call carries, or null. */
    public Long userOf(Call call) {
        String token = call.param("access_token");
        return token == null ? null : tokens.get(token);
    }

    private void installMisc() {
        // The app compares min_app_version with its own version and starts the forced update
        // itself, so a valid request is always answered ok.
        on("misc/get_app_status", call -> {
            JSONObject json = new JSONObject();
            int version = (int) call.longParam("app_version_code", -1);
            if (version < 0 || call.param("language") == null) return json.put("stat", BAD_PARAMS);
            json.put("stat", OK).put("server_message", serverMessage).put("server_url", JSONObject.NULL)
                    .put("min_app_version", minAppVersion).put("report_errors", false)
                    .put("ignore_licensing", false);
            if (warningPopup != null) json.put("warning_popup", warningPopup);
            return json;
        });
        on("misc/ping", call -> {
            if (userOf(call) == null) return new JSONObject().put("stat", tokenStatus(call));
            pings++;
            return new JSONObject().put("stat", OK);
        });
        on("item/register_seen_items", call -> {
            if (userOf(call) == null) return new JSONObject().put("stat", tokenStatus(call));
            JSONArray ids = new JSONArray(call.params.getOrDefault("items", "[]"));
            Set<Long> seen = seenItems.computeIfAbsent(call.params.getOrDefault("device_id", ""), k -> ConcurrentHashMap.newKeySet());
            int added = 0;
            for (int i = 0; i < ids.length(); i++) {
                if (seen.add(ids.getLong(i))) added++;
            }
            seenBatches.add(ids.length());
            return new JSONObject().put("stat", OK).put("items_registered", added);
        });
    }

    /** Status for a call whose access token names no user: expired (2003) or session invalid. */
    int tokenStatus(Call call) {
        Accounts accounts = Accounts.of(this);
        String token = call.param("access_token");
        return token != null && accounts != null && accounts.isExpired(token) ? Accounts.TOKEN_EXPIRED : SESSION_INVALID;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("media/")) {
                byte[] stored = media.get(path.substring(6));
                send(exchange, 200, "image/png", stored != null ? stored : placeholderPng(path.hashCode()));
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            JSONObject answer = endpoint == null ? new JSONObject().put("stat", BAD_PARAMS) : endpoint.answer(read(exchange, path));
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Query parameters and the form fields of a url-encoded or multipart body. */
    private static Call read(HttpExchange exchange, String path) throws IOException {
        Call call = new Call(path);
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        call.method = exchange.getRequestMethod();
        call.query = exchange.getRequestURI().getRawQuery();
        call.contentType = type;
        byte[] body = readAll(exchange.getRequestBody());
        if (type == null) return call;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), call);
        }
        return call;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Call call) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0 || partStart >= body.length) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (name != null) {
                if (attribute(headers, "filename") != null) {
                    call.files.put(name, content);
                } else {
                    call.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(key + "=\"");
        if (at < 0) return null;
        int from = at + key.length() + 2;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 64x64 PNG of one solid colour picked from the seed, as the placeholder image of a medium. */
    public static byte[] placeholderPng(int seed) throws IOException {
        int size = 64;
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) idat.write(buffer, 0, deflater.deflate(buffer));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        int len = data.length;
        out.write(new byte[]{(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len});
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
