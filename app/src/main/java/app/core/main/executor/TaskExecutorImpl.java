/*
 * Joins ExecutorProvider's executor with the TaskExecutor type; TaskExecutors creates the single
 * shared instance.
 */
package app.core.main.executor;

import app.executor.ExecutorProvider;

public class TaskExecutorImpl extends ExecutorProvider implements TaskExecutor {

}
