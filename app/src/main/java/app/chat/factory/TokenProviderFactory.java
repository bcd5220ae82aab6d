package app.chat.factory;

import app.account.AccountService;

import d.a.a_2;

/**
 * Each get() creates a new TokenProvider with the current session manager.
 */
public final class TokenProviderFactory implements a_2 {

   public final a_2<AccountService> sessionManagerProvider;

   public TokenProviderFactory(final a_2<AccountService> sessionManagerProvider) {
      this.sessionManagerProvider = sessionManagerProvider;
   }

   @Override public Object get() { return new TokenProvider(sessionManagerProvider.get()); }
}
