/*
 * Follows the PageRequestHandler pattern: it holds a repository with the two executors and defines
 * PageStoreCallback. That callback's receive and dispatch defaults forward an Index2 to onSuccess
 * and an ErrorWithCode to onError.
 */
package app.cache.tasks;

import app.cache.model2.Index2;
import app.core.error.ErrorWithCode;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.mvp.base.BoundPresenter;
import app.mvp.base.Dispatcher;

public class PageStore extends BoundPresenter {

    public final ChatRepository backend;

    public PageStore(BackgroundExecutor presenter, CallbackExecutor viewContract, ChatRepository chatRepository) {
        super(presenter, viewContract);
        this.backend = chatRepository;
    }


    public interface PageStoreCallback extends Dispatcher<Index2, ErrorWithCode> {
        /**
         * Implementers answer through onSuccess and onError; the tasks call receive and dispatch.
         */
        void onSuccess(Object value);

        void onError(Object error);

        /**
         * Both defaults widen their argument to Object, so implementers of onSuccess and onError
         * see neither the Index2 nor the ErrorWithCode type.
         */
        @Override
        default void receive(Index2 data) {
            onSuccess(data);
        }

        @Override
        default void dispatch(ErrorWithCode error) {
            onError(error);
        }
    }
}
