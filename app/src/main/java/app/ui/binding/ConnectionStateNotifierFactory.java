/*
 * Creates a new ConnectionStateNotifier per get() call; each one subscribes itself to the
 * AccountService from the provider, so repeated calls add repeated session listeners.
 */
package app.ui.binding;

import app.account.AccountService;

import javax.inject.Provider;

public final class ConnectionStateNotifierFactory implements Provider {

   public final Provider<AccountService> sessionManagerProvider;

   public ConnectionStateNotifierFactory(final Provider<AccountService> sessionManagerProvider) {
      this.sessionManagerProvider = sessionManagerProvider;
   }

   @Override public Object get() {
      return new ConnectionStateNotifier(sessionManagerProvider.get());
   }
}
