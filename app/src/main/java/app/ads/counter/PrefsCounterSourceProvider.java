package app.ads.counter;

import android.content.SharedPreferences;

import d.a.a_2;

public final class PrefsCounterSourceProvider implements a_2<CounterSource> {

  public final a_2<SharedPreferences> prefsProvider;

  public PrefsCounterSourceProvider(a_2<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  /**
   * Builds a new counter source on every call, fetching the preferences from the provider each
   * time.
   */
  @Override
  public CounterSource get() {
    SharedPreferences prefs = prefsProvider.get();
    return new PrefsCounterSource(prefs);
  }
}
