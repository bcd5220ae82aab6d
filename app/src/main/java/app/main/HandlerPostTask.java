/*
 * Runnable that, when run, posts a RestartAppTask for the controller's context onto the main
 * executor's handler.
 */
package app.main;

import android.content.Context;

import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import app.drawer.RestartAppTask;
import app.executor.ExecutorProvider;

public final class HandlerPostTask implements Runnable {
    public final AppController controller;

    public HandlerPostTask(AppController appController) {
        this.controller = appController;
    }

    @Override
    public final void run() {
        Context context = this.controller.context;
        TaskExecutor executor = TaskExecutors.mainExecutor;
        // fetchAppStatus already posts this task to the same handler, so the restart runs one
        // message later rather than directly.
        RestartAppTask task = new RestartAppTask(context);
        ((ExecutorProvider) executor).handler.post(task);
    }
}
