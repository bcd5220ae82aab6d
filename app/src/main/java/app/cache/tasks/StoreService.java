/*
 * Only pairs a ChatRepository with the background and callback executors passed to the
 * BoundPresenter superclass, and adds no methods of its own.
 */
package app.cache.tasks;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.mvp.base.BoundPresenter;

public class StoreService extends BoundPresenter {

    public final ChatRepository backend;

    public StoreService(BackgroundExecutor presenter, CallbackExecutor viewContract, ChatRepository chatRepository) {
        super(presenter, viewContract);
        this.backend = chatRepository;
    }

}
