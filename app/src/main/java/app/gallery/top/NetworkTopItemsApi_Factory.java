/*
 * Builds a new NetworkTopItemsApi on each get call, asking each of the three providers for its
 * value at that moment rather than when the factory is created.
 */
package app.gallery.top;

import app.feed.data.ItemJsonParser;
import app.subscriptions.data.SubscriptionUsersParser;
import app.core.request.RequestExecutor;

public final class NetworkTopItemsApi_Factory implements javax.inject.Provider<NetworkTopItemsApi> {
  public final javax.inject.Provider<RequestExecutor> clientProvider;

  public final javax.inject.Provider<SubscriptionUsersParser> localeProvider;

  public final javax.inject.Provider<ItemJsonParser> mapperProvider;

  public NetworkTopItemsApi_Factory(javax.inject.Provider<RequestExecutor> clientProvider,
      javax.inject.Provider<SubscriptionUsersParser> localeProvider, javax.inject.Provider<ItemJsonParser> mapperProvider) {
    this.clientProvider = clientProvider;
    this.localeProvider = localeProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public NetworkTopItemsApi get() {
    // Argument order follows the NetworkTopItemsApi constructor: client, then
    // SubscriptionUsersParser, then ItemJsonParser.
    return new NetworkTopItemsApi(clientProvider.get(), localeProvider.get(), mapperProvider.get());
  }
}
