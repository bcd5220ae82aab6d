package app.loading;

import app.dialog.AppContextHolder;
import app.usecase.thread.BackgroundExecutor;

/**
 * Background side handed to the meme maker tasks. The tasks are run by the caller's executor, so
 * this only ties them to the application context holder.
 */
public class DependencyBinding implements BackgroundExecutor {

    public final AppContextHolder holder;

    public DependencyBinding(AppContextHolder holder) {
        this.holder = holder;
    }
}
