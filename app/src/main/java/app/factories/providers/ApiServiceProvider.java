/*
 * Adapts the app component's appContext() accessor to a javax.inject.Provider, asking the
 * component again on each get().
 */
package app.factories.providers;

import java.util.Objects;

import b.f.m.factories.AppComponent;

/**
 * Hands out the application context from the app component.
 */
public final class ApiServiceProvider implements javax.inject.Provider<android.content.Context> {

    public final AppComponent appComponent;

    public ApiServiceProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public android.content.Context get() {
        // A null context throws NullPointerException with this message instead of being handed on.
        return Objects.requireNonNull(appComponent.appContext(), "Cannot return null from a non-@Nullable component method");
    }
}
