package app.ui.binding;

import app.notify.NotificationHelper;

import d.a.a_2;

/**
 * Each get() creates a new adapter around the current NotificationHelper.
 */
public final class AnalyticsLoggerAdapterFactory implements a_2 {

   public final a_2<NotificationHelper> analyticsProvider;

   public AnalyticsLoggerAdapterFactory(final a_2<NotificationHelper> analyticsProvider) {
      this.analyticsProvider = analyticsProvider;
   }

   @Override public Object get() {
      return new AnalyticsLoggerAdapter(analyticsProvider.get());
   }
}
