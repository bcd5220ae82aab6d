package app.factories.providers;

import java.util.Objects;

import b.f.m.factories.AppComponent;

/**
 * Hands out the language settings (desired content language) from the app component.
 */
public final class ApplicationContextProvider implements javax.inject.Provider<app.settings2.ChatSettings> {

    public final AppComponent appComponent;

    public ApplicationContextProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public app.settings2.ChatSettings get() {
        return Objects.requireNonNull(appComponent.videoPreferences(), "Cannot return null from a non-@Nullable component method");
    }
}
