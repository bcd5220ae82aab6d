/*
 * Abstract base type that offers only a public no-argument constructor and no fields.
 */
package app.stats.base;

import java.util.LinkedHashMap;

public abstract class BaseRegistry {
    public BaseRegistry() {
        new LinkedHashMap<>();
        new LinkedHashMap<>();
    }
}
