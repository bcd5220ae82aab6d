/*
 * Binds a ChatEventSource, rather than a ChatRepository, to the background and callback executors.
 * It also defines RoomListener as the receiver for RoomInfo values.
 */
package app.cache.tasks;

import app.cache.model2.RoomInfo;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.mvp.base.BoundPresenter;
import app.mvp.base.Receiver;

public class RoomService extends BoundPresenter {

    public final ChatEventSource backend;

    public RoomService(BackgroundExecutor presenter, CallbackExecutor viewContract, ChatEventSource chatRepository) {
        super(presenter, viewContract);
        this.backend = chatRepository;
    }

    public interface RoomListener extends Receiver<RoomInfo> {
    }

}
