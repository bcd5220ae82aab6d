/*
 * Provider that builds a new UsageTimer around the injected preferences on every get(); the
 * timer's interval is set by its own constructor.
 */
package app.main;

import android.content.SharedPreferences;

public final class UsageTimerFactory implements javax.inject.Provider<app.main.UsageTimer> {
  public final javax.inject.Provider<SharedPreferences> prefsProvider;

  public UsageTimerFactory(javax.inject.Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public app.main.UsageTimer get() {
    return new app.main.UsageTimer(prefsProvider.get());
  }
}
