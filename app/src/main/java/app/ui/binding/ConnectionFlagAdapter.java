/*
 * Reports readiness as whether notifications are enabled, read fresh from NotificationHelper on
 * each isReady() call.
 */
package app.ui.binding;

import app.chat.callback.Checkable2;
import app.notify.NotificationHelper;

public class ConnectionFlagAdapter implements Checkable2 {

   public final NotificationHelper analytics;

   public ConnectionFlagAdapter(final NotificationHelper analytics) {
      this.analytics = analytics;
   }

   @Override
   public boolean isReady() { return analytics.areNotificationsEnabled(); }
}
