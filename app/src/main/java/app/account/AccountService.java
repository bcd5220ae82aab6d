/*
 * Declares account checks for passwords, emails, usernames and nicknames plus login by user id, on
 * top of AuthApi. Provider hands out one AccountServiceImpl, built lazily inside a synchronized
 * getInstance.
 */
package app.account;

import android.content.Context;
import app.auth.request.AccountStatusResponse;
import app.auth.session.AuthApi;

public interface AccountService extends AuthApi {

    boolean isValidPassword(String password);

    boolean isValidEmail(String email);

    boolean isValidUsername(String username);

    AccountStatusResponse loginById(long id, String encryptedPassword);

    boolean isValidNickname(String nick);

    class Provider {
        public static AccountService instance;

        public synchronized static AccountService getInstance(Context context) {
            if (instance == null) {
                // Only the context given on the first call is used; later calls return the same
                // object and ignore their argument.
                instance = new AccountServiceImpl(context);
            }
            return instance;
        }
    }
}
