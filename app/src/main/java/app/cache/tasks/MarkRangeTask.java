/*
 * Stores a start and end time as the range on the owner service's backend when run; it hands no
 * result back to anyone.
 */
package app.cache.tasks;

public final class MarkRangeTask implements Runnable {
    public final StoreService owner;
    public final long startTime;
    public final long endTime;

    @Override
    public final void run() {
        final StoreService service = owner;
        final long start = startTime;
        final long end = this.endTime;
        service.backend.updateRange(start, end);
    }

    public MarkRangeTask(final StoreService owner, final long startTime, final long endTime) {
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
