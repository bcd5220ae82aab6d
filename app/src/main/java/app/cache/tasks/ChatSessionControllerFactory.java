package app.cache.tasks;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;

/**
 * Creates a new ChatSessionController on every get(). Each one queues its own LoadingStateTask on
 * the background executor as soon as it is built.
 */
public final class ChatSessionControllerFactory implements d.a.a_2 {
    public final d.a.a_2<BackgroundExecutor> eventBus;
    public final d.a.a_2<CallbackExecutor> mainThread;
    public final d.a.a_2<ChatEventSource> events;
    public final d.a.a_2<ChatRepository> repository;

    public ChatSessionControllerFactory(final d.a.a_2<BackgroundExecutor> bus, final d.a.a_2<CallbackExecutor> main, final d.a.a_2<ChatEventSource> events_, final d.a.a_2<ChatRepository> repository_) {
        this.eventBus = bus;
        this.mainThread = main;
        this.events = events_;
        this.repository = repository_;
    }

    @Override
    public Object get() {
        final BackgroundExecutor bus = this.eventBus.get();
        final CallbackExecutor main = this.mainThread.get();
        final ChatEventSource events = this.events.get();
        final ChatRepository repository = this.repository.get();
        final ChatSessionController object = new ChatSessionController(bus, main, events, repository);
        return object;
    }
}
