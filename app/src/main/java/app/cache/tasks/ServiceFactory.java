package app.cache.tasks;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;

import d.a.a_2;

public final class ServiceFactory implements a_2 {
    public final a_2<BackgroundExecutor> executorProvider;
    public final a_2<CallbackExecutor> schedulerProvider;
    public final a_2<ChatRepository> backendProvider;

    public ServiceFactory(a_2<BackgroundExecutor> executor, a_2<CallbackExecutor> scheduler, a_2<ChatRepository> backendProvider) {
        this.executorProvider = executor;
        this.schedulerProvider = scheduler;
        this.backendProvider = backendProvider;
    }

    @Override
    public Object get() {
        BackgroundExecutor executor = executorProvider.get();
        CallbackExecutor scheduler = schedulerProvider.get();
        ChatRepository backend = backendProvider.get();
        return new EntryLoader(executor, scheduler, backend);
    }
}
