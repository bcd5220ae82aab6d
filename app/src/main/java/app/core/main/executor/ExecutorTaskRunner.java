/*
 * Hands each runnable to the thread pool wrapped by the shared TaskExecutors.mainExecutor, so
 * tasks from every caller share one executor.
 */
package app.core.main.executor;

import app.executor.ExecutorProvider;
import app.core.task.BackgroundExecutor;

public class ExecutorTaskRunner implements BackgroundExecutor {

    /**
     * The cast holds because mainExecutor is a TaskExecutorImpl, which extends ExecutorProvider.
     */
    @Override
    public void execute(Runnable runnable) {
        ((ExecutorProvider) TaskExecutors.mainExecutor).executor.execute(runnable);
    }

}
