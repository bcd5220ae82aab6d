/*
 * Builds a fresh ChatPresenter on each get() call by pulling one instance from each of the four
 * providers, so whether the presenters share dependencies depends on what those providers return.
 */
package app.chat.factory;

import app.feed.notification.data.FeedUpdateHandler;
import app.push.domain.PushSync;
import app.push.domain.port.ConnectivityMonitor;

import javax.inject.Provider;

public final class ChatPresenterFactory implements Provider {

   public final Provider<PushSync> clientProvider;
   public final Provider<MessageHandler> handlerProvider;
   public final Provider<FeedUpdateHandler> sessionManagerProvider;
   public final Provider<ConnectivityMonitor> registryProvider;

   public ChatPresenterFactory(
         final Provider<PushSync> clientProvider,
         final Provider<MessageHandler> handlerProvider,
         final Provider<FeedUpdateHandler> sessionManagerProvider,
         final Provider<ConnectivityMonitor> registryProvider) {
      this.clientProvider = clientProvider;
      this.handlerProvider = handlerProvider;
      this.sessionManagerProvider = sessionManagerProvider;
      this.registryProvider = registryProvider;
   }

   @Override public Object get() {
      // Arguments must follow ChatPresenter's constructor order: sync client, message handler,
      // feed handler, then connectivity monitor; match each field by its generic type, not its
      // name.
      return new ChatPresenter(
            clientProvider.get(),
            handlerProvider.get(),
            sessionManagerProvider.get(),
            registryProvider.get());
   }
}
