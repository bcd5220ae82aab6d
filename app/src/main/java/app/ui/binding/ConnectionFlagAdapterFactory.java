package app.ui.binding;

import app.notify.NotificationHelper;

import d.a.a_2;

/**
 * Each get() creates a new flag adapter around the current NotificationHelper.
 */
public final class ConnectionFlagAdapterFactory implements a_2 {

   public final a_2<NotificationHelper> analyticsProvider;

   public ConnectionFlagAdapterFactory(final a_2<NotificationHelper> analyticsProvider) {
      this.analyticsProvider = analyticsProvider;
   }

   @Override public Object get() {
      return new ConnectionFlagAdapter(analyticsProvider.get());
   }
}
