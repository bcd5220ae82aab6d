/*
 * Chat push controller with no behaviour of its own; the constructor passes the sync client,
 * connectivity monitor and both handlers to BasePushController, reordered to match the parent's
 * parameter order.
 */
package app.chat.factory;

import app.feed.notification.data.FeedUpdateHandler;
import app.push.domain.BasePushController;
import app.push.domain.PushController;
import app.push.domain.PushSync;
import app.push.domain.port.ConnectivityMonitor;

public class ChatPresenter extends BasePushController implements PushController {

   public ChatPresenter(
         final PushSync pushSync,
         final MessageHandler messageHandler,
         final FeedUpdateHandler feedUpdateHandler,
         final ConnectivityMonitor connectivityMonitor) {
      super(pushSync, connectivityMonitor, messageHandler, feedUpdateHandler);
   }
}
