package net.rentarex;

import java.util.HashMap;
import java.util.Set;

@Deprecated
public class Request {

    /**
     * Request mode, read by the dispatcher to choose how the request is executed
     */
    public int mode;
    /**
     * RequestDispatcher uses this as the tag to look up the task. The address that is hit comes
     * from the task's own url.
     */
    public String url;
    public boolean useCache = true; //whether the response of this request may be cached
    public boolean bypassCache; //when true, a cacheable request without a fresh cached response is not sent

    public final HashMap<String, String> paramMap = new HashMap<String, String>();

    public Request(String url) {
        this.url = url;
        // Mode 0 is neither 1 nor 2, so the dispatcher adds default params and runs the task
        // directly.
        mode = 0;
    }

    public Request(String url, int requestMode) {
        this.url = url;
        mode = requestMode;
    }

    public Request addParam(String key, Object value) {
        // A null value is stored as null. The key then shows in paramNames, but hasParam reports
        // it as missing.
        paramMap.put(key, value != null ? String.valueOf(value) : null);
        return this;
    }

    /**
     * @param param name of the param
     * @return value of the param if pre-set, null otherwise
     */
    public String getParam(String param) {
        return paramMap.get(param);
    }

    public Set<String> paramNames() {
        // Live view of the map's keys. Adding params while iterating it throws
        // ConcurrentModificationException.
        return paramMap.keySet();
    }

    public boolean hasParam(String name) {
        return paramMap.get(name) != null;
    }
}
