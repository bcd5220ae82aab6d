/*
 * Adapts the Notifier callbacks onto NotificationHelper: a title notice becomes a chat
 * notification with a category, and a message notice becomes an expandable notification whose body
 * is the third argument.
 */
package app.ui.binding;

import app.chat.callback.Notifier;
import app.notify.NotificationHelper;

public class AnalyticsLoggerAdapter implements Notifier {

   public final NotificationHelper analytics;

   public AnalyticsLoggerAdapter(final NotificationHelper analytics) {
      this.analytics = analytics;
   }

   @Override
   public void notifyTitle(final CharSequence title, final CharSequence content, final String category) {
      analytics.showChatNotification(title, content, category);
   }

   @Override
   public void notifyMessage(final CharSequence title, final CharSequence content, final CharSequence body) {
      analytics.showExpandableNotification(title, content, body);
   }
}
