package app.subscriptions.data;

import app.feed.data.ItemMapper;
import app.settings2.ChatSettings;
import d.a.a_2;

/**
 * Builds a new SubscriptionItemsSource on each get() call, with fresh instances from the three
 * providers.
 */
public final class SubscriptionItemsSourceFactory implements a_2 {
   public final a_2<SubscriptionApi> apiProvider;
   public final a_2<ChatSettings> settingsProvider;
   public final a_2<ItemMapper> mapperProvider;

   public SubscriptionItemsSourceFactory(
           a_2<SubscriptionApi> apiProvider,
           a_2<ChatSettings> settingsProvider,
           a_2<ItemMapper> mapperProvider) {
      this.apiProvider = apiProvider;
      this.settingsProvider = settingsProvider;
      this.mapperProvider = mapperProvider;
   }

   @Override
   public Object get() {
      // The dependencies are resolved here, at get() time, not in the constructor.
      SubscriptionApi api = apiProvider.get();
      ChatSettings settings = settingsProvider.get();
      ItemMapper mapper = mapperProvider.get();

      return new SubscriptionItemsSource(api, settings, mapper);
   }

}
