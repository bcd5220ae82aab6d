/*
 * Provider that assembles a RemoteTagService from three injected providers. Because it implements
 * the raw Provider type, get() returns Object and callers must cast the result. Each provider is
 * read again on every call, so whether instances are shared depends on those providers.
 */
package app.core.main.search.data;

import app.core.request.RequestExecutor;
import app.feed.data.ApiConfig;

import javax.inject.Provider;

public final class RemoteTagServiceFactory implements Provider {
  public final Provider<ApiConfig> configProvider;
  public final Provider<RequestExecutor> requestProvider;
  public final Provider<SearchResponseParser> parserProvider;

  public RemoteTagServiceFactory(Provider<ApiConfig> configProvider, Provider<RequestExecutor> requestProvider, Provider<SearchResponseParser> parserProvider) {
    this.configProvider = configProvider;
    this.requestProvider = requestProvider;
    this.parserProvider = parserProvider;
  }

  /**
   * Builds a new service per call from the config, request executor and parser providers.
   */
  @Override
  public Object get() {
    return new RemoteTagService(configProvider.get(), requestProvider.get(), parserProvider.get());
  }
}
