/*
 * Exposes the repository's item lists in two ways. loadEntry queues a LoadEntryTask on the
 * background executor, which answers an EntryCallback through viewContract. getEntry reads cached
 * items synchronously and is called by EntryDeliverer. EntryCallback routes receive to onSuccess
 * and dispatch to onError.
 */
package app.cache.tasks;

import app.cache.model2.ItemList;
import app.core.error.ErrorWithCode;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.mvp.base.BoundPresenter;
import app.mvp.base.Dispatcher;
import app.mvp.base.Receiver;

public class EntryLoader extends BoundPresenter {

    public final ChatRepository backend;

    public EntryLoader(BackgroundExecutor presenter, CallbackExecutor viewContract, ChatRepository chatRepository) {
        super(presenter, viewContract);
        this.backend = chatRepository;
    }


    /**
     * Returns at once; the ItemList or a CodedApiException reaches the callback later, posted by
     * LoadEntryTask.
     */
    public void loadEntry(int start, int length, long timeout, EntryCallback callback) {
        Runnable loadEntryTask = new LoadEntryTask(this, start, length, timeout, callback);
        presenter.execute(loadEntryTask);
    }

    /**
     * Runs on the calling thread with no executor involved.
     */
    public ItemList getEntry() {
        return backend.cacheItems();
    }


    public interface EntryCallback extends Dispatcher<ItemList, ErrorWithCode> {
        /**
         * Implementers answer through onSuccess and onError; the tasks call receive and dispatch.
         */
        void onSuccess(Object value);

        void onError(Object error);

        @Override
        default void receive(ItemList data) {
            onSuccess(data);
        }

        @Override
        default void dispatch(ErrorWithCode error) {
            onError(error);
        }
    }

    public interface EntryListener extends Receiver<ItemList> {

    }
}
