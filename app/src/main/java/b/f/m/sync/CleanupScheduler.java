package b.f.m.sync;

/**
 * Contract for scheduling the background cleanup-and-sync pass.
 */
public interface CleanupScheduler {
    void refresh();

    void scheduleImmediate();

    void scheduleDelayed();

    /** Short name the callers use (r.s(ctx).a()): enables the scheduler. */
    default void a() {
        refresh();
    }

    /** Short name the callers use (r.s(ctx).b()): runs a pass now. */
    default void b() {
        scheduleImmediate();
    }
}
