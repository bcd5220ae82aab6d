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
public final class ChatManagerFactory implements d.a.a_2 {
    public final d.a.a_2<ChatRepository> repository;
    public final d.a.a_2<RemoteChatApi> session;
    public final d.a.a_2<CallbackExecutor> eventBus;
    public final d.a.a_2<ChatNotifier> notifier;
    public final d.a.a_2<BackgroundExecutor> scheduler;
    public final d.a.a_2<ValueSource> settings;
    public final d.a.a_2<ErrorClassifier> limits;
    public final d.a.a_2<ChatSettings> preferences;

    public ChatManagerFactory(final d.a.a_2<ChatRepository> repository_, final d.a.a_2<RemoteChatApi> session_, final d.a.a_2<CallbackExecutor> eventBus_, final d.a.a_2<ChatNotifier> notifier_, final d.a.a_2<BackgroundExecutor> scheduler_, final d.a.a_2<ValueSource> settings_, final d.a.a_2<ErrorClassifier> limits_, final d.a.a_2<ChatSettings> preferences_) {
        this.repository = repository_;
        this.session = session_;
        this.eventBus = eventBus_;
        this.notifier = notifier_;
        this.scheduler = scheduler_;
        this.settings = settings_;
        this.limits = limits_;
        this.preferences = preferences_;
    }

    @Override
    public Object get() {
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
