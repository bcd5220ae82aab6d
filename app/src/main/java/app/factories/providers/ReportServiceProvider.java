package app.factories.providers;

import java.util.Objects;

import b.f.m.factories.AppComponent;

/**
 * Hands out the error message provider (API error to text) from the app component.
 */
public final class ReportServiceProvider implements javax.inject.Provider<app.core.error.ErrorMessageProvider> {

    public final AppComponent appComponent;

    public ReportServiceProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public app.core.error.ErrorMessageProvider get() {
        return Objects.requireNonNull(appComponent.errorMessageProvider(), "Cannot return null from a non-@Nullable component method");
    }
}
