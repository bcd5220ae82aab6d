/*
 * Builds a RankingPresenterImpl backed by the global ranking loader and the error message
 * provider.
 */
package app.ranking.di;

import java.util.Objects;

import javax.inject.Provider;

import app.di.ErrorMessageProvider;
import app.ranking.load.GlobalRankingLoader;
import app.ranking.ui.RankingPresenterImpl;

public final class RankingPresenterProvider implements Provider {
  public final RankingModule module;

  public final Provider<GlobalRankingLoader> dataProvider;

  public final Provider<ErrorMessageProvider> sessionProvider;

  public RankingPresenterProvider(RankingModule module,
      Provider<GlobalRankingLoader> dataProvider,
      Provider<ErrorMessageProvider> sessionProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Object get() {
    // The loader comes first, then the error message provider. A null module fails only after both
    // have been resolved.
    GlobalRankingLoader loader = dataProvider.get();
    ErrorMessageProvider session = sessionProvider.get();
    Objects.requireNonNull(module);
    return new RankingPresenterImpl(loader, session);
  }
}
