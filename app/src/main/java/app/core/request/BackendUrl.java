package app.core.request;

import java.net.URI;

/**
 * Where backend requests go. When the system property "backend.url" is set (for example
 * http://127.0.0.1:8099), every request is sent to that base, keeping its own path and query;
 * when it is unset, URLs stand as written.
 */
public final class BackendUrl {

    public static final String PROPERTY = "backend.url";

    private BackendUrl() {
    }

    public static String resolve(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        URI uri = URI.create(url);
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
        String trimmedBase = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        return trimmedBase + path + query;
    }
}
