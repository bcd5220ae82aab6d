/*
 * Base client that gates every request. sendRequest refuses with status 8027 when the lazily
 * created integrity checker reports invalid, and executeWithRetry logs in again with stored
 * credentials before running a task, copying a failed login status into the response instead of
 * running it. Subclasses such as AppStatusClient register their tasks and inherit both checks.
 */
package app.main;

import android.content.Context;
import android.preference.PreferenceManager;

import app.account.AccountService;
import app.account.SessionPrefs;
import app.integrity.IntegrityChecker;
import app.auth.request.AccountStatusResponse;
import app.auth.request.AuthBaseRequest;
import app.auth.session.AuthApi;
import net.rentarex.ApiError;
import net.rentarex.DefaultResponse;
import net.rentarex.Request;
import net.rentarex.Task;

public class AuthenticatedClient extends AuthBaseRequest {
    public AuthenticatedClient(String baseUrl, AuthApi session) {
        super(baseUrl, session);
        // retryOnFailure is cleared for every client built on this class.
        retryOnFailure = false;
    }

    @Override
    public <E extends ApiError> E sendRequest(E response, Request request) {
        Context context = getAppContext();
        // Double-checked creation of one IntegrityChecker shared by all clients, built from the
        // first caller's app context.
        if (LicenseChecker2.licenseProvider == null) {
            synchronized (LicenseChecker2.class) {
                if (LicenseChecker2.licenseProvider == null) {
                    LicenseChecker2.licenseProvider = new IntegrityChecker(context);
                }
            }
        }
        // The caller's response object is marked and returned without calling the superclass.
        if (!LicenseChecker2.licenseProvider.isValid()) {
            ((DefaultResponse) response).statusCode = 8027;
            return response;
        }
        return super.sendRequest(response, request);
    }

    @Override
    public <E extends ApiError> E executeWithRetry(Task task, Request request,
                                                   E response) {
        DefaultResponse authResponse;
        if (SessionPrefs.hasLoginSession(getAppContext())) {
            Context context = getAppContext();
            // Locking on SessionPrefs.class keeps the load, re-login and reset from interleaving
            // across threads.
            synchronized (SessionPrefs.class) {
                SessionPrefs.loadState(context);
                // Log in again with the stored credentials
                if (SessionPrefs.state == 1) {
                    long userId = PreferenceManager.getDefaultSharedPreferences(context)
                                    .getLong("user_id", 0L);
                    String password = PreferenceManager.getDefaultSharedPreferences(context)
                                    .getString("password", null);
                    AccountService service = AccountService.Provider.getInstance(context);
                    authResponse = service.loginById(userId, password);

                    // Both a successful login and an invalid session reset the stored session
                    // state; other failures leave it as is.
                    if (authResponse.isOk()) {
                        SessionPrefs.resetSession(context);
                    } else if (authResponse.isSessionInvalid()) {
                        SessionPrefs.resetSession(context);
                    }
                } else {
                    authResponse = new AccountStatusResponse();
                    authResponse.statusCode = 0;
                }
            }
        } else {
            authResponse = new AccountStatusResponse();
            // The session is not authenticated
            authResponse.statusCode = 0;
        }

        // A login status that is not OK is copied into the caller's response and the task is not
        // run; the no-session paths above set status 0.
        if (!authResponse.isOk()) {
            // Pass the failed login status on
            response.setStatusCode(authResponse.statusCode);
            return response;
        }
        return super.executeWithRetry(task, request, response);
    }

}
