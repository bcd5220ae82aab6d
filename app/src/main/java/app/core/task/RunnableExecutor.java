/*
 * Accepts a Runnable to be run.
 */
package app.core.task;

public interface RunnableExecutor {
    void execute(Runnable runnable);
}
