package app.ui.binding;

import app.account.AccountService;

import d.a.a_2;

/**
 * Each get() creates a new UserIdentityChecker with the current session manager.
 */
public final class UserIdentityCheckerFactory implements a_2 {

   public final a_2<AccountService> sessionManagerProvider;

   public UserIdentityCheckerFactory(final a_2<AccountService> sessionManagerProvider) {
      this.sessionManagerProvider = sessionManagerProvider;
   }

   @Override public Object get() {
      return new UserIdentityChecker(sessionManagerProvider.get());
   }
}
