package app.core.main.search.data;

import app.core.request.RequestExecutor;
import app.feed.data.ApiConfig;

import d.a.a_2;

public final class RemoteUserServiceFactory implements a_2 {
  public final a_2<ApiConfig> configProvider;
  public final a_2<RequestExecutor> requestProvider;
  public final a_2<SearchResponseParser> parserProvider;

  public RemoteUserServiceFactory(a_2<ApiConfig> configProvider, a_2<RequestExecutor> requestProvider, a_2<SearchResponseParser> parserProvider) {
    this.configProvider = configProvider;
    this.requestProvider = requestProvider;
    this.parserProvider = parserProvider;
  }

  /**
   * Builds a new service per call from the config, request executor and parser providers.
   */
  @Override
  public Object get() {
    return new RemoteUserService(configProvider.get(), requestProvider.get(), parserProvider.get());
  }
}
