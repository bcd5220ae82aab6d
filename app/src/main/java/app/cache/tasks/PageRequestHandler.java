/*
 * Holds the repository and executors for page requests and defines PageCallback. Its receive and
 * dispatch defaults forward an Index2 result to onSuccess and an ErrorWithCode to onError.
 * ResultDeliverer and ErrorNotifier2 call receive and dispatch.
 */
package app.cache.tasks;

import app.cache.model2.Index2;
import app.core.error.ErrorWithCode;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.mvp.base.BoundPresenter;
import app.mvp.base.Dispatcher;

public class PageRequestHandler extends BoundPresenter {

    public final ChatRepository backend;

    public PageRequestHandler(BackgroundExecutor presenter, CallbackExecutor viewContract, ChatRepository chatRepository) {
        super(presenter, viewContract);
        this.backend = chatRepository;
    }

    public interface PageCallback extends Dispatcher<Index2, ErrorWithCode> {
        /**
         * Implementers answer through onSuccess and onError; the tasks call receive and dispatch.
         */
        void onSuccess(Object value);

        void onError(Object error);

        /**
         * onSuccess takes Object, so the Index2 arrives typed as Object and implementers must cast
         * it back.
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
