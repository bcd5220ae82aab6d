package app.chat.factory;

import app.account.AccountService;

import d.a.a_2;

/**
 * Each get() creates a new ListenerRegistry with the current session manager.
 */
public final class ListenerRegistryFactory implements a_2 {

   public final a_2<AccountService> sessionManagerProvider;

   public ListenerRegistryFactory(final a_2<AccountService> sessionManagerProvider) {
      this.sessionManagerProvider = sessionManagerProvider;
   }

   @Override public Object get() { return new ListenerRegistry(sessionManagerProvider.get()); }
}
