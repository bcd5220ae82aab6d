package app.ui.trollgame;

import app.core.main.refresh.RefreshAction;
import app.settings2.ChatSettings;
import app.feed.data.ItemApi;
import app.main.ui.gallery.data.ItemMapper;
import di.InstanceProvider;

/**
 * Each get() builds a new TrollLoaderImpl and pulls each dependency from its provider at that
 * moment.
 */
public final class TrollLoaderProvider implements InstanceProvider {
    public final InstanceProvider<RefreshAction> analyticsProvider;
    public final InstanceProvider<ItemApi> rankerProvider;
    public final InstanceProvider<ItemMapper> repositoryProvider;
    public final InstanceProvider<ChatSettings> settingsProvider;

    public TrollLoaderProvider(InstanceProvider<ItemMapper> repositoryProvider, InstanceProvider<ItemApi> rankerProvider, InstanceProvider<ChatSettings> settingsProvider, InstanceProvider<RefreshAction> analyticsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.rankerProvider = rankerProvider;
        this.settingsProvider = settingsProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public Object get() {
        // Argument order must match the constructor: mapper, API, settings, then refresh action.
        return new TrollLoaderImpl(this.repositoryProvider.get(), this.rankerProvider.get(), this.settingsProvider.get(), this.analyticsProvider.get());
    }
}
