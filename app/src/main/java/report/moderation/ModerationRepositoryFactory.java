/*
 * Builds a new ModerationRepository on each get() from fresh values of its settings, API and
 * mapper providers. In ReportFragment the API provider passed in is DoubleCheck-wrapped, so every
 * repository built from it shares one API instance.
 */
package report.moderation;

import app.feed.data.ItemMapper;
import app.settings2.ChatSettings;

public final class ModerationRepositoryFactory implements javax.inject.Provider<ModerationRepository> {

	public final javax.inject.Provider<ChatSettings> settingsProvider;
	public final javax.inject.Provider<ModerationApi> apiProvider;
	public final javax.inject.Provider<ItemMapper> mapperProvider;

	public ModerationRepositoryFactory(javax.inject.Provider<ChatSettings> settingsProvider, javax.inject.Provider<ModerationApi> apiProvider, javax.inject.Provider<ItemMapper> mapperProvider) {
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
