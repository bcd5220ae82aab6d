/*
 * Supplies ChatSessionController instances by resolving four providers on each get() and passing
 * them to the controller's constructor in field order. The raw Provider type makes get() return
 * Object, so callers cast it.
 */
package app.cache.tasks;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;

/**
 * Creates a new ChatSessionController on every get(). Each one queues its own LoadingStateTask on
 * the background executor as soon as it is built.
 */
public final class ChatSessionControllerFactory implements javax.inject.Provider {
    /**
     * Despite its name, eventBus holds the BackgroundExecutor provider and mainThread holds the
     * CallbackExecutor one. They become the controller's first and second arguments.
     */
    public final javax.inject.Provider<BackgroundExecutor> eventBus;
    public final javax.inject.Provider<CallbackExecutor> mainThread;
    public final javax.inject.Provider<ChatEventSource> events;
    public final javax.inject.Provider<ChatRepository> repository;

    public ChatSessionControllerFactory(final javax.inject.Provider<BackgroundExecutor> bus, final javax.inject.Provider<CallbackExecutor> main, final javax.inject.Provider<ChatEventSource> events_, final javax.inject.Provider<ChatRepository> repository_) {
        this.eventBus = bus;
        this.mainThread = main;
        this.events = events_;
        this.repository = repository_;
    }

    @Override
    public Object get() {
        // All four values are resolved before construction, so a throwing provider ends get()
        // before any controller exists.
        final BackgroundExecutor bus = this.eventBus.get();
        final CallbackExecutor main = this.mainThread.get();
        final ChatEventSource events = this.events.get();
        final ChatRepository repository = this.repository.get();
        final ChatSessionController object = new ChatSessionController(bus, main, events, repository);
        return object;
    }
}
