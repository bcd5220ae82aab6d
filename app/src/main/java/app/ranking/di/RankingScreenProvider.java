/*
 * Builds a RankingPresenterImpl like RankingPresenterProvider does, but backed by the weekly
 * loader.
 */
package app.ranking.di;

import java.util.Objects;

import javax.inject.Provider;

import app.di.ErrorMessageProvider;
import app.ranking.load.WeeklyRankingLoader;
import app.ranking.ui.RankingPresenterImpl;

public final class RankingScreenProvider implements Provider {
  public final RankingModule module;

  public final Provider<WeeklyRankingLoader> interactorProvider;

  public final Provider<ErrorMessageProvider> sessionProvider;

  public RankingScreenProvider(RankingModule module,
      Provider<WeeklyRankingLoader> interactorProvider,
      Provider<ErrorMessageProvider> sessionProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Object get() {
    // RankingPresenterImpl is constructed here with a WeeklyRankingLoader, where
    // RankingPresenterProvider passes a GlobalRankingLoader.
    WeeklyRankingLoader loader = interactorProvider.get();
    ErrorMessageProvider session = sessionProvider.get();
    Objects.requireNonNull(module);
    return new RankingPresenterImpl(loader, session);
  }
}
