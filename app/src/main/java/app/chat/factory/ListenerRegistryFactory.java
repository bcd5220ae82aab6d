/*
 * Creates a new ListenerRegistry on each get() call around the AccountService the provider returns
 * at that moment; under the raw Provider type the result comes back as Object.
 */
package app.chat.factory;

import app.account.AccountService;

import javax.inject.Provider;

public final class ListenerRegistryFactory implements Provider {

   public final Provider<AccountService> sessionManagerProvider;

   public ListenerRegistryFactory(final Provider<AccountService> sessionManagerProvider) {
      this.sessionManagerProvider = sessionManagerProvider;
   }

   @Override public Object get() { return new ListenerRegistry(sessionManagerProvider.get()); }
}
