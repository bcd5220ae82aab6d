/*
 * Returns a new RankingParser on every get after checking that the module is not null.
 */
package app.ranking.di;

import java.util.Objects;

import javax.inject.Provider;

import app.ranking.data.RankingParser;

public final class RankingParserProvider implements Provider {
  public final RankingModule module;

  public RankingParserProvider(RankingModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    Objects.requireNonNull(module);
    return new RankingParser();
  }
}
