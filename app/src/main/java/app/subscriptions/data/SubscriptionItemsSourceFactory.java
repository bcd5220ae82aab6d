/*
 * A Provider that creates a new SubscriptionItemsSource on each get call. It passes the source the
 * API, the settings that supply the language and the only-new flag, and the mapper that turns
 * fetched items into models.
 */
package app.subscriptions.data;

import app.feed.data.ItemMapper;
import app.settings2.ChatSettings;
import javax.inject.Provider;

public final class SubscriptionItemsSourceFactory implements Provider {
   public final Provider<SubscriptionApi> apiProvider;
   public final Provider<ChatSettings> settingsProvider;
   public final Provider<ItemMapper> mapperProvider;

   public SubscriptionItemsSourceFactory(
           Provider<SubscriptionApi> apiProvider,
           Provider<ChatSettings> settingsProvider,
           Provider<ItemMapper> mapperProvider) {
      this.apiProvider = apiProvider;
      this.settingsProvider = settingsProvider;
      this.mapperProvider = mapperProvider;
   }

   @Override
   public Object get() {
      SubscriptionApi api = apiProvider.get();
      ChatSettings settings = settingsProvider.get();
      ItemMapper mapper = mapperProvider.get();

      return new SubscriptionItemsSource(api, settings, mapper);
   }

}
