/*
 * Builds a fresh HttpRankingDataSource from the current client and parser each time get runs. Any
 * single-instance behaviour comes from the DoubleCheck that wraps this provider.
 */
package app.ranking.di;

import java.util.Objects;

import javax.inject.Provider;

import app.core.request.RequestExecutor;
import app.ranking.data.HttpRankingDataSource;
import app.ranking.data.RankingParser;

public final class HttpRankingSourceProvider implements Provider {
  public final RankingModule module;

  public final Provider<RequestExecutor> clientProvider;

  public final Provider<RankingParser> parserProvider;

  public HttpRankingSourceProvider(RankingModule module,
      Provider<RequestExecutor> clientProvider,
      Provider<RankingParser> parserProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.parserProvider = parserProvider;
  }

  /**
   * Both dependencies are fetched before the module null check, so a null module throws only after
   * the client and parser providers have run.
   */
  @Override
  public Object get() {
    RequestExecutor client = clientProvider.get();
    RankingParser parser = parserProvider.get();
    Objects.requireNonNull(module);
    return new HttpRankingDataSource(client, parser);
  }
}
