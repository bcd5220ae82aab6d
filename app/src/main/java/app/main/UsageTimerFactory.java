package app.main;

import android.content.SharedPreferences;

public final class UsageTimerFactory implements d.a.a_2<app.main.UsageTimer> {
  public final d.a.a_2<SharedPreferences> prefsProvider;

  public UsageTimerFactory(d.a.a_2<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public app.main.UsageTimer get() {
    return new app.main.UsageTimer(prefsProvider.get());
  }
}
