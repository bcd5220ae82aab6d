package app.executor;

/**
 * Marker for the shared task executor (see ExecutorProvider, TaskExecutors.mainExecutor); callers
 * cast it to ExecutorProvider to reach its executors and main-thread handler.
 */
public interface EventHandlerThread {
}
