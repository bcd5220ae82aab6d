package app.cache.model;

/**
 * One unlocked product kept on the device: its order id, product id (sku), time of purchase and
 * purchase state (0 = purchased). {@code signature} is the device-local signature computed by
 * BillingManager; {@code source} tells where it came from (0 = store purchase, 1 = promo code).
 */
public class CacheEntry {
    public final String id;
    public final String sku;
    public final long time;
    public final int state;
    public String signature;
    public int source;

    public CacheEntry(String id, String sku, long time, int state) {
        this.id = id;
        this.sku = sku;
        this.time = time;
        this.state = state;
    }
}
