package app.factories.providers;

import java.util.Objects;

import b.f.m.factories.AppComponent;

/**
 * Hands out the request executor that sends API calls, from the app component.
 */
public final class ClientProvider implements javax.inject.Provider<app.core.request.RequestExecutor> {

    public final AppComponent appComponent;

    public ClientProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public app.core.request.RequestExecutor get() {
        return Objects.requireNonNull(appComponent.requestExecutor(), "Cannot return null from a non-@Nullable component method");
    }
}
