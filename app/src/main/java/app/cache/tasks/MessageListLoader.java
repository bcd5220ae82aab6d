/*
 * Presenter holding what LoadMessagesTask and LoadPreviewsTask read through their owner: the
 * repository for entry pages, the classifier that decides whether a failure is temporary, and the
 * event source marked after such failures. Results go back to a PageListener as an entry list or
 * an error.
 */
package app.cache.tasks;

import app.cache.model2.SortableKey;
import app.core.error.ErrorWithCode;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.chat.remote.error.ErrorClassifier;
import app.mvp.base.BoundPresenter;
import app.mvp.base.Dispatcher;

import java.util.List;

public class MessageListLoader extends BoundPresenter {
    public final ChatRepository repository;
    public final ChatEventSource events;
    public final ErrorClassifier limits;

    public MessageListLoader(final BackgroundExecutor bus, final CallbackExecutor callback, final ChatRepository repository, final ChatEventSource events, final ErrorClassifier limits) {
        super(bus, callback);
        this.repository = repository;
        this.events = events;
        this.limits = limits;
    }

    public interface PageListener extends Dispatcher<List<SortableKey>, ErrorWithCode> {
    }
}
