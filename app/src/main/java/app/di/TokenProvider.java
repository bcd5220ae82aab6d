/*
 * Supplies access tokens by asking the account service for a login response for the given user.
 */
package app.di;

import android.content.Context;

import app.account.AccountService;
import app.auth.request.LoginResponse;
import app.auth.retry.TokenSource;
import app.core.error.CodedApiException;

public class TokenProvider implements TokenSource {

    public final AccountService repository;

    public TokenProvider(Context context) {
        this.repository = AccountService.Provider.getInstance(context);
    }

    /**
     * On failure the response's status code is carried by the thrown CodedApiException, so callers
     * see the server's code.
     */
    @Override
    public String getToken(String userId) throws CodedApiException {

        LoginResponse response = repository.fetchToken(userId);
        if (response.isSuccessful()) {
            return response.loginInfo.accessToken;
        } else {
            throw new CodedApiException(response.statusCode);
        }
    }

}
