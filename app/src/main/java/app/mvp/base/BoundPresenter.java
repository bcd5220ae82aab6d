/*
 * Gives subclasses a BackgroundExecutor and a CallbackExecutor that are set once in the
 * constructor and, being final, never reassigned.
 */
package app.mvp.base;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;

public abstract class BoundPresenter extends BaseHolder {

    public final BackgroundExecutor presenter;
    public final CallbackExecutor viewContract;

    public BoundPresenter(BackgroundExecutor presenter, CallbackExecutor viewCallback) {
        this.presenter = presenter;
        this.viewContract = viewCallback;
    }
}
