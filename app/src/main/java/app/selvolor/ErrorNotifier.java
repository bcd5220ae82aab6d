/*
 * Runnable that delivers a page-load failure to the owning PageLoadTask's callback; PageLoadTask
 * posts it on its callback executor.
 */
package app.selvolor;

import app.core.error.ApiException;

public class ErrorNotifier implements Runnable {

    public final PageLoadTask owner;
    public final ApiException result;

    public ErrorNotifier(PageLoadTask owner, ApiException error) {
        this.owner = owner;
        this.result = error;
    }

    @Override
    public void run() {
        this.owner.callback.onError(this.result);
    }
}
