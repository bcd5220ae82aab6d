/*
 * Supplies a new MessageHandler on each get() call, wiring the chat event source and account
 * service from their providers in the constructor's order.
 */
package app.chat.factory;

import app.account.AccountService;
import app.cache.tasks.ChatEventSource;

import javax.inject.Provider;

public final class MessageHandlerFactory implements Provider {

   public final Provider<ChatEventSource> roomManagerProvider;
   public final Provider<AccountService> sessionManagerProvider;

   public MessageHandlerFactory(
         final Provider<ChatEventSource> roomManagerProvider,
         final Provider<AccountService> sessionManagerProvider) {
      this.roomManagerProvider = roomManagerProvider;
      this.sessionManagerProvider = sessionManagerProvider;
   }

   /**
    * Both providers are queried on every call, so each handler gets whatever instances they hand
    * out at that time.
    */
   @Override public Object get() {
      return new MessageHandler(
            roomManagerProvider.get(),
            sessionManagerProvider.get());
   }
}
