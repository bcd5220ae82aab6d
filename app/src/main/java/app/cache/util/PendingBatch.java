package app.cache.util;

import java.util.ArrayList;

/**
 * Result of redeeming a promo code: the server status (0 = success), the granted skus, the
 * campaign name and the nonce the server echoed.
 */
public class PendingBatch {
    public int status;
    public final ArrayList<String> items = new ArrayList<>();
    public String campaign;
    public int nonce;

    public PendingBatch(int status) {
        this.status = status;
    }

    public boolean isSuccess() {
        return status == 0;
    }
}
