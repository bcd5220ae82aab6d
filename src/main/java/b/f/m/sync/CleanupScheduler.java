package b.f.m.sync;

/**
 * Contract for scheduling the background cleanup-and-sync pass.
 */
public interface CleanupScheduler {
    void refresh();

    void scheduleImmediate();

    void scheduleDelayed();
}
