package app.chat.factory;

import app.feed.notification.data.FeedUpdateHandler;
import app.push.domain.PushSync;
import app.push.domain.port.ConnectivityMonitor;

import d.a.a_2;

/**
 * Builds a new ChatPresenter per get(). The third provider supplies the FeedUpdateHandler,
 * whatever its field name says.
 */
public final class ChatPresenterFactory implements a_2 {

   public final a_2<PushSync> clientProvider;
   public final a_2<MessageHandler> handlerProvider;
   public final a_2<FeedUpdateHandler> sessionManagerProvider;
   public final a_2<ConnectivityMonitor> registryProvider;

   public ChatPresenterFactory(
         final a_2<PushSync> clientProvider,
         final a_2<MessageHandler> handlerProvider,
         final a_2<FeedUpdateHandler> sessionManagerProvider,
         final a_2<ConnectivityMonitor> registryProvider) {
      this.clientProvider = clientProvider;
      this.handlerProvider = handlerProvider;
      this.sessionManagerProvider = sessionManagerProvider;
      this.registryProvider = registryProvider;
   }

   /**
    * Providers are read in constructor order: push sync, message handler, feed handler, monitor.
    */
   @Override public Object get() {
      return new ChatPresenter(
            clientProvider.get(),
            handlerProvider.get(),
            sessionManagerProvider.get(),
            registryProvider.get());
   }
}
