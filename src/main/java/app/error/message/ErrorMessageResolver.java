package app.error.message;

import android.content.Context;

import com.zalvarex.memedroidpro.R;

import net.rentarex.ApiError;

public class ErrorMessageResolver {

    /**
     * Checks run in a fixed order and the first match wins, so an error that is both offline and
     * in maintenance shows the offline text. Reordering changes what users see.
     */
    public String resolveErrorMessage(Context context, ApiError e) {

        String message;

        if (e.isOffline()) {
            message = context.getString(R.string.error_no_internet);
        } else if (e.isMaintenance()) {
            message = context.getString(R.string.error_server_maintenance);
        } else if (e.isTemporarilyDisabled()) {
            message = context.getString(R.string.error_temporally_disabled);
        } else if (e.isUserBanned()) {
            message = context.getString(R.string.error_user_banned);
        } else if (e.isThrottled()) {
            message = context.getString(R.string.error_spam_user_must_wait);
        } else if (e.isUpdateRequired()) {
            message = context.getString(R.string.error_client_update_required);
        } else if (e.isActionInProgress()) {
            message = context.getString(R.string.error_action_already_in_progress);
        } else if (e.isOutOfSync()) {
            message = context.getString(R.string.error_client_out_of_sync);
        } else if (e.isConnectionFailed()) {
            message = context.getString(R.string.error_could_not_connect);
        } else if (e.isActionAlreadyPerformed()) {
            message = context.getString(R.string.error_action_already_performed);
        } else if (e.isUserNotFound()) {
            message = context.getString(R.string.error_user_not_found);
        } else if (e.isServerError()) {
            // This string, and the permission and default strings, take the status code as a
            // format argument.
            message = context.getString(R.string.error_server_error, e.getStatusCode());
        } else if (e.isItemNotFound()) {
            message = context.getString(R.string.error_item_not_found);
        } else if (e.isLoggedOut() || e.isSessionInvalid()) {
            message = context.getString(R.string.error_login_required);
        } else if (e.isPermissionMissing()) {
            message = context.getString(R.string.error_permission_missing, e.getStatusCode());
        } else {
            message = context.getString(R.string.error_default_error, e.getStatusCode());
        }

        return message;

    }

}
