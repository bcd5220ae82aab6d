/*
 * Per-request max-age in seconds; only values above zero are applied.
 */
package app.core.request;

public class CacheConfig {
    public int maxAgeSeconds;
}
