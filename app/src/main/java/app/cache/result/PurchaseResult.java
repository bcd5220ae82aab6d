package app.cache.result;

import app.cache.model.EntryRegistry;

/**
 * Outcome of an inventory query: the billing result and, when it succeeded, what was found.
 */
public class PurchaseResult {
    public final CancelResult result;
    public final EntryRegistry registry;

    public PurchaseResult(CancelResult result, EntryRegistry registry) {
        this.result = result;
        this.registry = registry;
    }

    public boolean isSuccess() {
        return result.isSuccess();
    }
}
