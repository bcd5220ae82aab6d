/*
 * Creates a fresh TokenProvider on each get() call around the AccountService the provider returns,
 * so instances share only what that provider shares.
 */
package app.chat.factory;

import app.account.AccountService;

import javax.inject.Provider;

public final class TokenProviderFactory implements Provider {

   public final Provider<AccountService> sessionManagerProvider;

   public TokenProviderFactory(final Provider<AccountService> sessionManagerProvider) {
      this.sessionManagerProvider = sessionManagerProvider;
   }

   @Override public Object get() { return new TokenProvider(sessionManagerProvider.get()); }
}
