/*
 * Supplies CounterSource for injection, getting SharedPreferences from the wrapped provider and
 * building a new PrefsCounterSource on each get.
 */
package app.ads.counter;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class PrefsCounterSourceProvider implements Provider<CounterSource> {

  public final Provider<SharedPreferences> prefsProvider;

  public PrefsCounterSourceProvider(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public CounterSource get() {
    SharedPreferences prefs = prefsProvider.get();
    return new PrefsCounterSource(prefs);
  }
}
