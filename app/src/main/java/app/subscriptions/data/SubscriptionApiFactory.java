package app.subscriptions.data;

import app.core.request.RequestExecutor;
import app.feed.data.ItemJsonParser;
import d.a.a_2;

/**
 * Builds a new SubscriptionApiImpl on each get() call, with fresh instances from the three
 * providers.
 */
public final class SubscriptionApiFactory implements a_2 {
   public final a_2<RequestExecutor> httpClientProvider;
   public final a_2<SubscriptionUsersParser> parserProvider;
   public final a_2<ItemJsonParser> mapperProvider;

   public SubscriptionApiFactory(
           a_2<RequestExecutor> httpClientProvider,
           a_2<SubscriptionUsersParser> parserProvider,
           a_2<ItemJsonParser> mapperProvider) {
      this.httpClientProvider = httpClientProvider;
      this.parserProvider = parserProvider;
      this.mapperProvider = mapperProvider;
   }

   @Override
   public Object get() {
      // The dependencies are resolved here, at get() time, not in the constructor.
      RequestExecutor httpClient = httpClientProvider.get();
      SubscriptionUsersParser parser = parserProvider.get();
      ItemJsonParser mapper = mapperProvider.get();

      return new SubscriptionApiImpl(httpClient, parser, mapper);
   }

}
