/*
 * Builds a GlobalRankingLoader from a background executor, a callback executor and a repository,
 * all drawn from the given providers. It mirrors RankingInteractorProvider except for the loader
 * class.
 */
package app.ranking.di;

import java.util.Objects;

import javax.inject.Provider;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.ranking.data.RankingRepository;
import app.ranking.load.GlobalRankingLoader;

public final class RankingDataProvider implements Provider {
  public final RankingModule module;

  public final Provider<BackgroundExecutor> configProvider;

  public final Provider<CallbackExecutor> storageProvider;

  /**
   * Despite the field name, this provider supplies the RankingRepository, not a parser.
   */
  public final Provider<RankingRepository> parserProvider;

  public RankingDataProvider(RankingModule module,
      Provider<BackgroundExecutor> configProvider,
      Provider<CallbackExecutor> storageProvider,
      Provider<RankingRepository> parserProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
    this.parserProvider = parserProvider;
  }

  @Override
  public Object get() {
    // Dependencies are resolved in the constructor's argument order; the module is checked for
    // null only afterwards.
    BackgroundExecutor config = configProvider.get();
    CallbackExecutor storage = storageProvider.get();
    RankingRepository repository = parserProvider.get();
    Objects.requireNonNull(module);
    return new GlobalRankingLoader(config, storage, repository);
  }
}
