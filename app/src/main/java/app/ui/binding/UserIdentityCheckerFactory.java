/*
 * Creates a new UserIdentityChecker per get() call around the AccountService the provider returns
 * at that moment.
 */
package app.ui.binding;

import app.account.AccountService;

import javax.inject.Provider;

public final class UserIdentityCheckerFactory implements Provider {

   public final Provider<AccountService> sessionManagerProvider;

   public UserIdentityCheckerFactory(final Provider<AccountService> sessionManagerProvider) {
      this.sessionManagerProvider = sessionManagerProvider;
   }

   @Override public Object get() {
      return new UserIdentityChecker(sessionManagerProvider.get());
   }
}
