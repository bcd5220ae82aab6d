package app.chat.factory;

import app.account.AccountService;
import app.cache.tasks.ChatEventSource;

import d.a.a_2;

/**
 * Builds a fresh MessageHandler on every get(), pulling both dependencies from their providers at
 * that moment.
 */
public final class MessageHandlerFactory implements a_2 {

   public final a_2<ChatEventSource> roomManagerProvider;
   public final a_2<AccountService> sessionManagerProvider;

   public MessageHandlerFactory(
         final a_2<ChatEventSource> roomManagerProvider,
         final a_2<AccountService> sessionManagerProvider) {
      this.roomManagerProvider = roomManagerProvider;
      this.sessionManagerProvider = sessionManagerProvider;
   }

   @Override public Object get() {
      return new MessageHandler(
            roomManagerProvider.get(),
            sessionManagerProvider.get());
   }
}
