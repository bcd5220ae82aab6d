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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that keeps its state in memory
 * and answers the endpoints the app calls with JSON whose "stat" is computed from what was sent
 * (0 = ok). The app reaches it when the system property backend.url names its base.
 */
public final class BackendServer {

    /** Error codes the app handles. */
    public static final int OK = 0, NEW_VERSION = 1001, SESSION_INVALID = 2001, BAD_PARAMS = 3001;

    private final HttpServer server;

    /** Settings of the stand-in; min_app_version stays at 12 or below unless a test raises it. */
    public volatile int minAppVersion = 12;
    public volatile String serverMessage = "";
    public volatile JSONObject warningPopup;

    /** Item ids the app registered as seen, per device. */
    public final Map<String, Set<Long>> seenItems = new ConcurrentHashMap<>();
    /** Number of pings received. */
    public volatile int pings;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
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

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            if (path.startsWith("/media/")) {
                send(exchange, 200, "image/png", placeholderPng(path.hashCode()));
                return;
            }
            JSONObject answer = answer(path.substring(path.lastIndexOf('/') + 1), params);
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String endpoint, Map<String, String> p) throws Exception {
        JSONObject json = new JSONObject();
        switch (endpoint) {
            case "get_app_status": {
                int version = parseInt(p.get("app_version_code"), -1);
                if (version < 0) return json.put("stat", BAD_PARAMS);
                if (version < minAppVersion) return json.put("stat", NEW_VERSION).put("min_version", minAppVersion);
                json.put("stat", OK).put("server_message", serverMessage).put("server_url", JSONObject.NULL)
                        .put("min_app_version", minAppVersion).put("report_errors", false)
                        .put("ignore_licensing", false);
                if (warningPopup != null) json.put("warning_popup", warningPopup);
                return json;
            }
            case "ping":
                pings++;
                return json.put("stat", OK);
            case "register_seen_items": {
                JSONArray items = new JSONArray(p.getOrDefault("items", "[]"));
                Set<Long> seen = seenItems.computeIfAbsent(p.getOrDefault("device_id", ""), k -> new LinkedHashSet<>());
                int added = 0;
                for (int i = 0; i < items.length(); i++) {
                    if (seen.add(items.getLong(i))) added++;
                }
                return json.put("stat", OK).put("items_registered", added);
            }
            default:
                return json.put("stat", BAD_PARAMS);
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    /** Query parameters and, for a form POST, the form fields. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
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
    static byte[] placeholderPng(int seed) throws IOException {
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
