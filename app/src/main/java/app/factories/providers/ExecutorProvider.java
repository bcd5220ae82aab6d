/*
 * Adapts the app component's backgroundExecutor() to a javax.inject.Provider; it shares its simple
 * name with the unrelated app.executor.ExecutorProvider.
 */
package app.factories.providers;

import java.util.Objects;

import app.core.task.BackgroundExecutor;
import b.f.m.factories.AppComponent;

/**
 * Hands out the application's background executor from the app component.
 */
public final class ExecutorProvider implements javax.inject.Provider<BackgroundExecutor> {

    public final AppComponent appComponent;

    public ExecutorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public BackgroundExecutor get() {
        // A null executor throws NullPointerException here rather than reaching a task.
        return Objects.requireNonNull(appComponent.backgroundExecutor(), "Cannot return null from a non-@Nullable component method");
    }
}
