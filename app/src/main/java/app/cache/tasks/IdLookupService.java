/*
 * Holds the repository and executors that LookupTask uses to resolve a room name to an id.
 * IdCallback receives either the id as a Long or an ErrorWithCode, and it adds no default
 * onSuccess/onError routing.
 */
package app.cache.tasks;

import app.core.error.ErrorWithCode;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.mvp.base.BoundPresenter;
import app.mvp.base.Dispatcher;

public class IdLookupService extends BoundPresenter {

    public final ChatRepository backend;

    public IdLookupService(BackgroundExecutor presenter, CallbackExecutor viewContract, ChatRepository chatRepository) {
        super(presenter, viewContract);
        this.backend = chatRepository;
    }


    public interface IdCallback extends Dispatcher<Long, ErrorWithCode> {
    }

}
