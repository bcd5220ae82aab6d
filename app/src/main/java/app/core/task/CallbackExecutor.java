/*
 * RunnableExecutor subtype that adds no members; MainThreadExecutor implements it by posting to
 * the main thread.
 */
package app.core.task;

public interface CallbackExecutor extends RunnableExecutor {
}
