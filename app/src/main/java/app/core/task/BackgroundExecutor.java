/*
 * RunnableExecutor subtype that adds no members and differs from CallbackExecutor only by type.
 */
package app.core.task;

public interface BackgroundExecutor extends RunnableExecutor {
}
