/*
 * Creates a new ConnectionFlagAdapter around the NotificationHelper its provider returns, once per
 * get() call.
 */
package app.ui.binding;

import app.notify.NotificationHelper;

import javax.inject.Provider;

public final class ConnectionFlagAdapterFactory implements Provider {

   public final Provider<NotificationHelper> analyticsProvider;

   public ConnectionFlagAdapterFactory(final Provider<NotificationHelper> analyticsProvider) {
      this.analyticsProvider = analyticsProvider;
   }

   @Override public Object get() {
      return new ConnectionFlagAdapter(analyticsProvider.get());
   }
}
