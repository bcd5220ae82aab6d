/*
 * Adapts the app component's uploadQueue() accessor to a Provider of MyUploadsLoader, asking the
 * component again on each get().
 */
package app.factories.providers;

import java.util.Objects;

import b.f.m.factories.AppComponent;
import myuploads.load.MyUploadsLoader;

/**
 * Hands out the my-uploads repository from the app component.
 */
public final class RepositoryProvider implements javax.inject.Provider<MyUploadsLoader> {

    public final AppComponent appComponent;

    public RepositoryProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public MyUploadsLoader get() {
        // A null loader fails here with NullPointerException and this message.
        return Objects.requireNonNull(appComponent.uploadQueue(), "Cannot return null from a non-@Nullable component method");
    }
}
