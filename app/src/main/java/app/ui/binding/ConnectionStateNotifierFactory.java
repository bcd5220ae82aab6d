package app.ui.binding;

import app.account.AccountService;

import d.a.a_2;

/**
 * Each get() builds a notifier, which subscribes to the session manager as it is constructed.
 */
public final class ConnectionStateNotifierFactory implements a_2 {

   public final a_2<AccountService> sessionManagerProvider;

   public ConnectionStateNotifierFactory(final a_2<AccountService> sessionManagerProvider) {
      this.sessionManagerProvider = sessionManagerProvider;
   }

   @Override public Object get() {
      return new ConnectionStateNotifier(sessionManagerProvider.get());
   }
}
