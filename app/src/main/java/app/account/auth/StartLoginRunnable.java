/*
 * Runs on demand: builds the presenter's LoginTask for the stored e-mail and starts it with no
 * arguments on the executor behind TaskExecutors.mainExecutor.
 */
package app.account.auth;

import app.executor.ExecutorProvider;
import app.core.common.task.BackgroundTask;
import app.core.main.executor.TaskExecutors;

/**
 * Starts a LoginTask for the given e-mail when run.
 */
public class StartLoginRunnable implements Runnable {

    public final OAuthLoginRegisterFragment presenter;
    public final String email;

    public StartLoginRunnable(OAuthLoginRegisterFragment presenter, String email) {
        this.presenter = presenter;
        this.email = email;
    }

    @Override
    public void run() {
        // LoginTask is an inner class, so it is created through the presenter instance and works
        // on that presenter's state.
        BackgroundTask task = presenter.new LoginTask(email);
        task.executeOn(((ExecutorProvider) TaskExecutors.mainExecutor).executor, new Void[0]);
    }
}
