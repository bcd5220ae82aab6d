/*
 * Mutable request description: URL, method name, optional cache settings, string parameters, and
 * file parts keyed by part name.
 */
package app.core.request;

import java.util.HashMap;
import java.util.Map;

public class ApiRequest implements Request {
    public CacheConfig cacheConfig;
    public String method;
    public Map<String, String> params = new HashMap();
    public Map<String, FilePart> fileParts = new HashMap();
    public String url;

    public ApiRequest(String url) {
        this.url = url;
    }

    /**
     * Key and value both pass through String.valueOf, so putParam(5, true) stores "5" -> "true". A
     * null key is ignored and a null value removes the entry, so this method never puts a null
     * value into params.
     */
    public void putParam(Object key, Object val) {
        if (key != null) {
            String key2 = String.valueOf(key);
            if (val == null) {
                this.params.remove(key2);
            } else {
                this.params.put(key2, String.valueOf(val));
            }
        }
    }

}
