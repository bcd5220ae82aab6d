/*
 * Background job that fetches one page from its PageProvider and reports the outcome through the
 * callback executor. Callers set page and listener before submitting it. Page is read when the
 * task runs, and the listener is read later, when the posted notifier runs.
 */
package app.gallery.random;

import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.util.callback.Callback2;

public class LoadTask extends ExecutorRunnable {
    public final PageProvider provider;
    public int page;
    public Callback2<PageResult, ApiException> listener;

    public LoadTask(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor, PageProvider provider) {
        super(backgroundExecutor, callbackExecutor);
        this.provider = provider;
    }

    @Override
    public void run() {
        try {
            PageResult result = this.provider.getPage(this.page);
            SuccessNotifier successNotifier = new SuccessNotifier(this, result);
            this.callbackExecutor.execute(successNotifier);
        } catch (ApiException error) {
            ErrorNotifier errorNotifier = new ErrorNotifier(this, error);
            this.callbackExecutor.execute(errorNotifier);
        }
    }
}
