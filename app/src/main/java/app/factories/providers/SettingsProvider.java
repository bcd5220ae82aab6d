/*
 * Adapts the app component's getFlagStore() accessor to a Provider of FlagStore, asking the
 * component again on each get().
 */
package app.factories.providers;

import java.util.Objects;

import b.f.m.factories.AppComponent;

/**
 * Hands out the "show moderation rules" flag from the app component.
 */
public final class SettingsProvider implements javax.inject.Provider<app.settings2.FlagStore> {

    public final AppComponent appComponent;

    public SettingsProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public app.settings2.FlagStore get() {
        // A null store fails here with NullPointerException and this message.
        return Objects.requireNonNull(appComponent.getFlagStore(), "Cannot return null from a non-@Nullable component method");
    }
}
