package app.cache.model;

import java.util.HashMap;
import java.util.Map;

/**
 * What an inventory query found: product details by sku and owned purchases by sku.
 */
public class EntryRegistry {
    public final Map<String, SkuDetails> details = new HashMap<>();
    public final Map<String, CacheEntry> entries = new HashMap<>();
}
