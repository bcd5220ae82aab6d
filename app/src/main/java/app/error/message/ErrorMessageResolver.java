/*
 * Maps an ApiError to one user-facing string by testing its predicates in a fixed order and
 * returning the string for the first that holds. Three messages embed the status code: server
 * error, missing permission and the default fallback.
 */
package app.error.message;

import android.content.Context;

import com.zalvarex.memedroidpro.R;

import net.rentarex.ApiError;

public class ErrorMessageResolver {

    public String resolveErrorMessage(Context context, ApiError e) {
        // Checks by status: 7000 disabled, 2002 banned, 7001 in progress, 3007/3008 out of sync,
        // 8000 no connection, 7002 already done, 4001 user unknown, other 4xxx item unknown,
        // 6000 no permission.

        String message;

        // Order matters: an error matching several predicates gets the earliest branch's message,
        // so offline wins over every other check.
        if (e.isOffline()) {
            message = context.getString(R.string.error_no_internet);
        } else if (e.isMaintenance()) {
            message = context.getString(R.string.error_server_maintenance);
        } else if (e.isSyncing()) {
            message = context.getString(R.string.error_temporally_disabled);
        } else if (e.isAccountLocked()) {
            message = context.getString(R.string.error_user_banned);
        } else if (e.isThrottled()) {
            message = context.getString(R.string.error_spam_user_must_wait);
        } else if (e.isUpdateRequired()) {
            message = context.getString(R.string.error_client_update_required);
        } else if (e.isVerifying()) {
            message = context.getString(R.string.error_action_already_in_progress);
        } else if (e.isRetryable()) {
            message = context.getString(R.string.error_client_out_of_sync);
        } else if (e.isConnectingStatus()) {
            message = context.getString(R.string.error_could_not_connect);
        } else if (e.isRateLimited()) {
            message = context.getString(R.string.error_action_already_performed);
        } else if (e.isBadRequest()) {
            message = context.getString(R.string.error_user_not_found);
        } else if (e.isServerError()) {
            // The status code fills the format argument of the server-error string.
            message = context.getString(R.string.error_server_error, e.getStatusCode());
        } else if (e.isClientError()) {
            message = context.getString(R.string.error_item_not_found);
        } else if (e.isLoggedOut() || e.isSessionInvalid()) {
            message = context.getString(R.string.error_login_required);
        } else if (e.isForbidden()) {
            message = context.getString(R.string.error_permission_missing, e.getStatusCode());
        } else {
            message = context.getString(R.string.error_default_error, e.getStatusCode());
        }

        return message;

    }

}
