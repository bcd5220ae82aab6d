package sync.queue;

/**
 * Holds the item store.
 */

public class StoreHolder {
    /**
     * Public so that callers read the store directly.
     */
    public final ItemStore store;

    public StoreHolder(ItemStore store) {
        this.store = store;
    }
}
