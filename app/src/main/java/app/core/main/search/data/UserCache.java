/*
 * Per-query search results kept in a plain HashMap, which is not synchronized.
 */
package app.core.main.search.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCache<T> {
    public final Map<String, List<T>> entries = new HashMap<>();
}
