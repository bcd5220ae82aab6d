package app.core.main.rating.data;

import android.content.Context;
import android.content.SharedPreferences;

import d.a.a_2;

public final class RatingStoreFactory implements a_2 {
  public final a_2<Context> contextProvider;
  public final a_2<SharedPreferences> prefsProvider;

  public RatingStoreFactory(a_2<Context> contextProvider, a_2<SharedPreferences> prefsProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  /**
   * Builds a new store on every call from the context and prefs the providers return.
   */
  @Override
  public Object get() {
    return new SharedPrefsRatingStore(contextProvider.get(), prefsProvider.get());
  }
}
