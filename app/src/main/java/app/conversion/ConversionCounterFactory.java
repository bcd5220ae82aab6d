package app.conversion;

import android.content.SharedPreferences;
import android.os.Handler;

import b.f.m.analytics.FirebaseLogger;

public final class ConversionCounterFactory implements d.a.a_2<app.conversion.ConversionCounter> {
  public final d.a.a_2<SharedPreferences> prefsProvider;

  public final d.a.a_2<Handler> handlerProvider;

  public final d.a.a_2<FirebaseLogger> loggerProvider;

  public ConversionCounterFactory(d.a.a_2<SharedPreferences> prefsProvider,
      d.a.a_2<Handler> handlerProvider, d.a.a_2<FirebaseLogger> loggerProvider) {
    this.prefsProvider = prefsProvider;
    this.handlerProvider = handlerProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public app.conversion.ConversionCounter get() {
    return new app.conversion.ConversionCounter(
        prefsProvider.get(), handlerProvider.get(), loggerProvider.get());
  }
}
