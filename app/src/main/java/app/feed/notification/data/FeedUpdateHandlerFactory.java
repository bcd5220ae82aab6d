/*
 * Provider that builds a FeedUpdateHandler from two injected providers.
 */
package app.feed.notification.data;

import app.account.AccountService;
import app.notify.NotificationHelper;
import javax.inject.Provider;

public final class FeedUpdateHandlerFactory implements Provider {
  public final Provider<NotificationHelper> feedManagerProvider;
  public final Provider<AccountService> contentCacheProvider;
  public FeedUpdateHandlerFactory(Provider<NotificationHelper> feedManagerProvider, Provider<AccountService> contentCacheProvider) { this.feedManagerProvider = feedManagerProvider; this.contentCacheProvider = contentCacheProvider; }
  /**
   * Each call creates a new handler and queries both providers again, so every handler gets
   * whatever instances those providers return at that moment.
   */
  @Override public Object get() { return new FeedUpdateHandler(feedManagerProvider.get(), contentCacheProvider.get()); }
}
