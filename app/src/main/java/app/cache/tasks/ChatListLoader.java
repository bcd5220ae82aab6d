/*
 * Presenter that holds the ChatRepository for FetchListTask, which searches it on the background
 * executor and hands the matching rooms back through the inherited view executor to a
 * LoadListener.
 */
package app.cache.tasks;

import app.cache.model2.RoomInfo;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.mvp.base.BoundPresenter;
import app.mvp.base.Receiver;

import java.util.List;

public class ChatListLoader extends BoundPresenter {
    public final ChatRepository repository;

    public ChatListLoader(final BackgroundExecutor bus, final CallbackExecutor callback, final ChatRepository repository) {
        super(bus, callback);
        this.repository = repository;
    }

    public interface LoadListener extends Receiver<List<RoomInfo>> {
    }
}
