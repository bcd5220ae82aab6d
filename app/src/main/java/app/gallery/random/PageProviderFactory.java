/*
 * Factory that builds a new PageProviderImpl on every get call, pulling an ItemMapper, an ItemApi
 * and a ChatSettings from its providers each time; it keeps nothing between calls.
 */
package app.gallery.random;

import app.feed.data.ItemApi;
import app.feed.data.ItemMapper;

import app.settings2.ChatSettings;

import javax.inject.Provider;

public final class PageProviderFactory implements Provider {
    public final Provider<ItemMapper> repositoryProvider;
    public final Provider<ItemApi> pageSizerProvider;
    public final Provider<ChatSettings> preferencesProvider;

    public PageProviderFactory(Provider<ItemMapper> repositoryProvider, Provider<ItemApi> pageSizerProvider, Provider<ChatSettings> preferencesProvider) {
        this.repositoryProvider = repositoryProvider;
        this.pageSizerProvider = pageSizerProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * The Provider is raw, so callers receive Object and must cast it to the provider type they
     * need.
     */
    @Override
    public Object get() {
        ItemMapper repository = this.repositoryProvider.get();
        ItemApi pageSizer = this.pageSizerProvider.get();
        ChatSettings preferences = this.preferencesProvider.get();
        return new PageProviderImpl(repository, pageSizer, preferences);
    }
}
