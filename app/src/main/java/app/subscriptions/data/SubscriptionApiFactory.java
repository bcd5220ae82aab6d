/*
 * A Provider that builds a new SubscriptionApiImpl on every get call. It passes in a request
 * executor, a SubscriptionUsersParser and an ItemJsonParser, each fetched from its own provider at
 * that moment.
 */
package app.subscriptions.data;

import app.core.request.RequestExecutor;
import app.feed.data.ItemJsonParser;
import javax.inject.Provider;

public final class SubscriptionApiFactory implements Provider {
   public final Provider<RequestExecutor> httpClientProvider;
   public final Provider<SubscriptionUsersParser> parserProvider;
   public final Provider<ItemJsonParser> mapperProvider;

   public SubscriptionApiFactory(
           Provider<RequestExecutor> httpClientProvider,
           Provider<SubscriptionUsersParser> parserProvider,
           Provider<ItemJsonParser> mapperProvider) {
      this.httpClientProvider = httpClientProvider;
      this.parserProvider = parserProvider;
      this.mapperProvider = mapperProvider;
   }

   @Override
   public Object get() {
      RequestExecutor httpClient = httpClientProvider.get();
      SubscriptionUsersParser parser = parserProvider.get();
      ItemJsonParser mapper = mapperProvider.get();

      return new SubscriptionApiImpl(httpClient, parser, mapper);
   }

}
