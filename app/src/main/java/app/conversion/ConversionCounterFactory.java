/*
 * Provider that builds a new ConversionCounter on every get() call, taking fresh preferences,
 * handler and logger from the three injected providers, so each counter reads the stored count
 * again when it is made.
 */
package app.conversion;

import android.content.SharedPreferences;
import android.os.Handler;

import b.f.m.analytics.FirebaseLogger;

public final class ConversionCounterFactory implements javax.inject.Provider<app.conversion.ConversionCounter> {
  public final javax.inject.Provider<SharedPreferences> prefsProvider;

  public final javax.inject.Provider<Handler> handlerProvider;

  public final javax.inject.Provider<FirebaseLogger> loggerProvider;

  public ConversionCounterFactory(javax.inject.Provider<SharedPreferences> prefsProvider,
      javax.inject.Provider<Handler> handlerProvider, javax.inject.Provider<FirebaseLogger> loggerProvider) {
    this.prefsProvider = prefsProvider;
    this.handlerProvider = handlerProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public app.conversion.ConversionCounter get() {
    // Nothing is cached here: two get() calls give two independent counters, and if both get the
    // same preferences their saves overwrite the same key.
    return new app.conversion.ConversionCounter(
        prefsProvider.get(), handlerProvider.get(), loggerProvider.get());
  }
}
