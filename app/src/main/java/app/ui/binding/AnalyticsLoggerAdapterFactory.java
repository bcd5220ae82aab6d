/*
 * Defers reading the NotificationHelper provider until get(), so building this factory fetches
 * nothing and each adapter gets whatever that provider returns at call time.
 */
package app.ui.binding;

import app.notify.NotificationHelper;

import javax.inject.Provider;

/**
 * Each get() creates a new adapter around the current NotificationHelper.
 */
public final class AnalyticsLoggerAdapterFactory implements Provider {

   public final Provider<NotificationHelper> analyticsProvider;

   public AnalyticsLoggerAdapterFactory(final Provider<NotificationHelper> analyticsProvider) {
      this.analyticsProvider = analyticsProvider;
   }

   @Override public Object get() {
      // The provider is queried on every call, so whether adapters share one helper depends on
      // that provider.
      return new AnalyticsLoggerAdapter(analyticsProvider.get());
   }
}
