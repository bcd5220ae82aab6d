package b.f.m.b0.sync;

/**
 * Snapshot of the offline store: the size limit (total), how many stored items were processed
 * (synced) and how many of those failed to download, how many items the store holds (pending),
 * whether a refill is running (complete) and the sync policy.
 */
public class SyncResult {
    public final int total;
    public final int synced;
    public final int failed;
    public final int pending;
    public final boolean complete;
    public final SyncMode mode;

    public SyncResult(int total, int synced, int failed, int pending, boolean complete, SyncMode mode) {
        this.total = total;
        this.synced = synced;
        this.failed = failed;
        this.pending = pending;
        this.complete = complete;
        this.mode = mode;
    }
}
