/*
 * Returns a new RankingAdapter on every get after checking that the module is not null.
 */
package app.ranking.di;

import java.util.Objects;

import javax.inject.Provider;

import app.ranking.ui.RankingAdapter;

public final class ViewStateProvider implements Provider {
  public final RankingModule module;

  public ViewStateProvider(RankingModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    Objects.requireNonNull(module);
    return new RankingAdapter();
  }
}
