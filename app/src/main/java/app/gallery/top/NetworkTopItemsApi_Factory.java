package app.gallery.top;

import app.feed.data.ItemJsonParser;
import app.subscriptions.data.SubscriptionUsersParser;
import app.core.request.RequestExecutor;

/**
 * Each get builds a new NetworkTopItemsApi.
 */
public final class NetworkTopItemsApi_Factory implements d.a.a_2<NetworkTopItemsApi> {
  public final d.a.a_2<RequestExecutor> clientProvider;

  /**
   * Despite its name, this provider supplies the SubscriptionUsersParser passed as the
   * constructor's second argument.
   */
  public final d.a.a_2<SubscriptionUsersParser> localeProvider;

  public final d.a.a_2<ItemJsonParser> mapperProvider;

  public NetworkTopItemsApi_Factory(d.a.a_2<RequestExecutor> clientProvider,
      d.a.a_2<SubscriptionUsersParser> localeProvider, d.a.a_2<ItemJsonParser> mapperProvider) {
    this.clientProvider = clientProvider;
    this.localeProvider = localeProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public NetworkTopItemsApi get() {
    // Argument order must match the constructor: client, SubscriptionUsersParser, ItemJsonParser.
    return new NetworkTopItemsApi(clientProvider.get(), localeProvider.get(), mapperProvider.get());
  }
}
