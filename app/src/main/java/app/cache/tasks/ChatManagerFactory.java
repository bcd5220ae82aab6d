/*
 * Supplies ChatManager instances for dependency injection. Eight providers are held unresolved
 * and, inside get(), each is called once and its result passed straight into ChatManager's
 * constructor. The raw Provider type makes get() return Object, so callers must cast the result to
 * ChatManager.
 */
package app.cache.tasks;

import app.chat.callback.ValueSource;
import app.chat.data.RemoteChatApi;
import app.chat.notify.ChatNotifier;
import app.chat.remote.error.ErrorClassifier;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.settings2.ChatSettings;

/**
 * Builds a new ChatManager on every get(), reading each dependency from its field's get() at that
 * moment. Nothing is cached here.
 */
public final class ChatManagerFactory implements javax.inject.Provider {
    /**
     * Each provider is only read inside get(), so building this factory triggers none of them.
     */
    public final javax.inject.Provider<ChatRepository> repository;
    public final javax.inject.Provider<RemoteChatApi> session;
    public final javax.inject.Provider<CallbackExecutor> eventBus;
    public final javax.inject.Provider<ChatNotifier> notifier;
    public final javax.inject.Provider<BackgroundExecutor> scheduler;
    public final javax.inject.Provider<ValueSource> settings;
    public final javax.inject.Provider<ErrorClassifier> limits;
    public final javax.inject.Provider<ChatSettings> preferences;

    /**
     * The constructor stores the providers without calling them. Its parameter order matches
     * ChatManager's constructor arguments, so the values go through one to one.
     */
    public ChatManagerFactory(final javax.inject.Provider<ChatRepository> repository_, final javax.inject.Provider<RemoteChatApi> session_, final javax.inject.Provider<CallbackExecutor> eventBus_, final javax.inject.Provider<ChatNotifier> notifier_, final javax.inject.Provider<BackgroundExecutor> scheduler_, final javax.inject.Provider<ValueSource> settings_, final javax.inject.Provider<ErrorClassifier> limits_, final javax.inject.Provider<ChatSettings> preferences_) {
        this.repository = repository_;
        this.session = session_;
        this.eventBus = eventBus_;
        this.notifier = notifier_;
        this.scheduler = scheduler_;
        this.settings = settings_;
        this.limits = limits_;
        this.preferences = preferences_;
    }

    /**
     * Every call resolves all eight providers again, so each ChatManager gets whatever instances
     * the providers return at that moment.
     */
    @Override
    public Object get() {
        // Providers are resolved in constructor-argument order before the ChatManager is built. If
        // one throws, get() stops before any instance exists or subscribes to settings.
        final ChatRepository repository = this.repository.get();
        final RemoteChatApi session = this.session.get();
        final CallbackExecutor eventBus = this.eventBus.get();
        final ChatNotifier notifier = this.notifier.get();
        final BackgroundExecutor scheduler = this.scheduler.get();
        final ValueSource settings = this.settings.get();
        final ErrorClassifier limits = this.limits.get();
        final ChatSettings preferences = this.preferences.get();
        // The ChatManager constructor subscribes its connectivity listener to settings, so each
        // instance built here adds one more subscription.
        final ChatManager object = new ChatManager(repository, session, eventBus, notifier, scheduler, settings, limits, preferences);
        return object;
    }
}
