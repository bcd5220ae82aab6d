/*
 * Wraps the data source from sourceProvider in a new RankingRepositoryImpl on each get.
 */
package app.ranking.di;

import java.util.Objects;

import javax.inject.Provider;

import app.ranking.data.RankingDataSource;
import app.ranking.data.RankingRepositoryImpl;

public final class RankingRepositoryProvider implements Provider {
  public final RankingModule module;

  public final Provider<RankingDataSource> sourceProvider;

  public RankingRepositoryProvider(RankingModule module,
      Provider<RankingDataSource> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    // The source is resolved before the module null check, so a null module still triggers the
    // source provider first.
    RankingDataSource source = sourceProvider.get();
    Objects.requireNonNull(module);
    return new RankingRepositoryImpl(source);
  }
}
