package app.cache.model;

/**
 * One product as the store lists it.
 */
public class SkuDetails {
    public final String sku;
    public final String price;
    public final String title;

    public SkuDetails(String sku, String price, String title) {
        this.sku = sku;
        this.price = price;
        this.title = title;
    }
}
