/*
 * Injection provider that builds a new SharedPrefsRatingStore on every get() call. It pulls a
 * fresh context and preferences instance from its two providers each time.
 */
package app.core.main.rating.data;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

public final class RatingStoreFactory implements Provider {
  public final Provider<Context> contextProvider;
  public final Provider<SharedPreferences> prefsProvider;

  public RatingStoreFactory(Provider<Context> contextProvider, Provider<SharedPreferences> prefsProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public Object get() {
    // The store keeps the application context, so any Context the provider yields is fine here.
    return new SharedPrefsRatingStore(contextProvider.get(), prefsProvider.get());
  }
}
