/*
 * Supplies push registration credentials: the Firebase instance-ID token, and the signed-in user's
 * id as a decimal string, or null while the session is not loaded.
 */
package app.chat.factory;

import app.account.AccountService;
import app.account.UserSession;
import app.push.domain.port.PushCredentials;

import com.google.firebase.iid.FirebaseInstanceId;

public class TokenProvider implements PushCredentials {

   public final AccountService sessionManager;

   public TokenProvider(final AccountService sessionManager) {
      this.sessionManager = sessionManager;
   }

   @Override
   public String getToken2() { return FirebaseInstanceId.getInstance().getToken(); }

   @Override
   public String getId() {
      final UserSession session = (UserSession) sessionManager.getSession();
      // A loaded session with user id 42 yields "42".
      return session.isLoaded() ? String.valueOf(session.userId) : null;
   }
}
