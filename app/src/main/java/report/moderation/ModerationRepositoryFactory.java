package report.moderation;

import app.feed.data.ItemMapper;
import app.settings2.ChatSettings;

/**
 * Each get() builds a new ModerationRepository. Every dependency is read from its provider at that
 * moment, so any sharing depends on those providers.
 */
public final class ModerationRepositoryFactory implements d.a.a_2<ModerationRepository> {

	public final d.a.a_2<ChatSettings> settingsProvider;
	public final d.a.a_2<ModerationApi> apiProvider;
	public final javax.inject.Provider<ItemMapper> mapperProvider;

	public ModerationRepositoryFactory(d.a.a_2<ChatSettings> settingsProvider, d.a.a_2<ModerationApi> apiProvider, javax.inject.Provider<ItemMapper> mapperProvider) {
		this.settingsProvider = settingsProvider;
		this.apiProvider = apiProvider;
		this.mapperProvider = mapperProvider;
	}

	@Override
	public ModerationRepository get() {
		ChatSettings settings = settingsProvider.get();
		ModerationApi api = apiProvider.get();
		ItemMapper mapper = mapperProvider.get();
		return new ModerationRepository(settings, api, mapper);
	}

}
