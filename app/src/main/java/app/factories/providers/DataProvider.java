package app.factories.providers;

import java.util.Objects;

import app.core.task.CallbackExecutor;
import b.f.m.factories.AppComponent;

/**
 * Hands out the executor that results are delivered on, from the app component.
 */
public final class DataProvider implements javax.inject.Provider<CallbackExecutor> {

    public final AppComponent appComponent;

    public DataProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public CallbackExecutor get() {
        return Objects.requireNonNull(appComponent.callbackExecutor(), "Cannot return null from a non-@Nullable component method");
    }
}
