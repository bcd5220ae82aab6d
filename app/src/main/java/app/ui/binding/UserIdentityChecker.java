/*
 * Answers whether a username or user id belongs to the signed-in user, reading the session from
 * AccountService on each call.
 */
package app.ui.binding;

import app.account.AccountService;
import app.account.UserSession;
import app.auth.model.LoginResult2;
import app.auth.session.PrefsSession;
import app.chat.callback.KeyValueStore;

public class UserIdentityChecker implements KeyValueStore {

   public final AccountService sessionManager;

   public UserIdentityChecker(final AccountService sessionManager) {
      this.sessionManager = sessionManager;
   }

   @Override
   public boolean containsKey(final String key) {
      // A null username counts as a match, even when nobody is signed in.
      if (key == null) {
         return true;
      }

      final LoginResult2 session = sessionManager.getSession();
      return session != null && key.equalsIgnoreCase(((UserSession) session).getUsername());
   }

   @Override
   public boolean containsId(final long id) {
      final LoginResult2 session = sessionManager.getSession();
      // No session maps to -1, so containsId(-1) is true when signed out; the username match above
      // ignores case.
      return (session == null ? -1L : ((PrefsSession) session).userId) == id;
   }
}
