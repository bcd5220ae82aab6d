/*
 * Injection provider that builds a TrollLoaderImpl from four other providers and keeps no instance
 * of its own.
 */
package app.ui.trollgame;

import app.core.main.refresh.RefreshAction;
import app.settings2.ChatSettings;
import app.feed.data.ItemApi;
import app.feed.data.ItemMapper;
import javax.inject.Provider;

public final class TrollLoaderProvider implements Provider {
    public final Provider<RefreshAction> analyticsProvider;
    public final Provider<ItemApi> rankerProvider;
    public final Provider<ItemMapper> repositoryProvider;
    public final Provider<ChatSettings> settingsProvider;

    public TrollLoaderProvider(Provider<ItemMapper> repositoryProvider, Provider<ItemApi> rankerProvider, Provider<ChatSettings> settingsProvider, Provider<RefreshAction> analyticsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.rankerProvider = rankerProvider;
        this.settingsProvider = settingsProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public Object get() {
        // Every get call builds a new TrollLoaderImpl and asks each provider again; the raw
        // Provider type returns Object, so callers cast the result.
        return new TrollLoaderImpl(this.repositoryProvider.get(), this.rankerProvider.get(), this.settingsProvider.get(), this.analyticsProvider.get());
    }
}
