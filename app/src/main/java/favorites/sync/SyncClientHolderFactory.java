/*
 * Provider that wraps a freshly provided ApiResponseParser in a new SyncClientHolder on every
 * get() call.
 */
package favorites.sync;

import app.feed.data.ApiResponseParser;
import javax.inject.Provider;

public final class SyncClientHolderFactory implements Provider<SyncClientHolder> {
  public final Provider<ApiResponseParser> clientProvider;

  public SyncClientHolderFactory(Provider<ApiResponseParser> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public SyncClientHolder get() {
    return new SyncClientHolder(clientProvider.get());
  }
}
