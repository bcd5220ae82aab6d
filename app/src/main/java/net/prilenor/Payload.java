/*
 * Holds a method name with its string parameters, substituting an empty map when none is given.
 */
package net.prilenor;

import java.util.HashMap;
import java.util.Map;

public class Payload {
    public final String method;
    public final Map<String, String> params;

    public Payload(String method, Map<String, String> params) {
        this.method = method;
        this.params = params != null ? params : new HashMap<>();
    }

}
