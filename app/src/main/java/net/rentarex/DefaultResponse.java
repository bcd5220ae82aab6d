/*
 * Keeps one integer status code as the whole outcome of an API call. Setters write fixed codes,
 * parseResponse reads the code from the JSON "stat" field, and most queries compare it to a single
 * value or an inclusive range. A parse failure of any kind leaves the code at 3018, which
 * isParseError detects and callers test before using the result.
 */
package net.rentarex;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultResponse implements ApiError {
    public boolean debugMode;

    /**
     * Stays 8008 until a setter or a parse replaces it, so a fresh wrapper is not ok.
     */
    public int statusCode = 8008;

    public void parseJson(JSONObject json) throws JSONException {
        // getInt throws when "stat" is missing or not numeric, and parseResponse turns that into
        // status 3018.
        statusCode = json.getInt("stat");

        if (isNewVersionAvailable()) {
            int minVersion = json.optInt("min_version");
        }
    }

    @Override
    public ApiError setStatusCode(int code) {
        this.statusCode = code;
        return this;
    }

    @Override
    public boolean isOk() {
        // Only 0 counts as success; any other code, including the default 8008, is a failure.
        return statusCode == 0;
    }

    @Override
    public void setNetworkError() {
        this.statusCode = 3100;
    }

    @Override
    public void setConnecting() {
        this.statusCode = 8000;
    }

    @Override
    public void setOffline() {
        this.statusCode = 8006;
    }

    @Override
    public void setNoNetwork() {
        this.statusCode = 3101;
    }

    @Override
    public void setLoggedOut() {
        this.statusCode = 7004;
    }

    @Override
    public boolean isLoggedOut() {
        return statusCode == 7004;
    }

    @Override
    public boolean isClientError() {
        // Both bounds are inclusive, so 4000 and 4999 are client errors while 3999 and 5000 are
        // not.
        return statusCode >= 4000
                && statusCode <= 4999;// 4000 to 4999
    }

    @Override
    public boolean isServerError() {
        return statusCode == 8010;
    }

    @Override
    public boolean isServerFailure() {
        return statusCode >= 5000
                && statusCode <= 5999;// 5000 to 5999
    }

    @Override
    public boolean isForbidden() {
        return hasStatus(6000);
    }

    @Override
    public boolean isRetryable() {
        return statusCode == 3007
                || statusCode == 3008;
    }

    @Override
    public boolean isRateLimited() {
        return statusCode == 7002;
    }

    @Override
    public boolean isMaintenance() {
        return statusCode == 7990;
    }

    @Override
    public boolean isThrottled() {
        return statusCode == 8007;
    }

    @Override
    public boolean isConnectingStatus() {
        return statusCode == 8000;
    }

    @Override
    public boolean isOffline() {
        return statusCode == 8006;
    }

    @Override
    public boolean isParseError() {
        return statusCode == 3018;
    }

    @Override
    public boolean isNewVersionAvailable() {
        return statusCode == 1001;
    }

    @Override
    public boolean isVerifying() {
        return statusCode == 7001;
    }

    @Override
    public boolean isAccountLocked() {
        return statusCode == 2002;
    }

    @Override
    public boolean isSessionInvalid() {
        return statusCode == 2001;
    }

    @Override
    public boolean isSyncing() {
        return hasStatus(7000);
    }

    @Override
    public boolean isBadRequest() {
        return statusCode == 4001;
    }

    @Override
    public boolean isUpdateRequired() {
        return statusCode == 6001;
    }

    public boolean hasStatus(int code) {
        return statusCode == code;
    }

    @Override
    public boolean isCancelable() {
        // This response type can never be cancelled, whatever its status.
        return false;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public void reset() {
        // Setting 0 makes isOk true until another code is written.
        statusCode = 0;
    }

    @Override
    public void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    @Override
    public final void parseResponse(String result) {
        // Malformed JSON, a null result or a missing field all end in the catch below, never in a
        // thrown exception.
        try {
            parseJson(new JSONObject(result));

        } catch (Exception e) {
            statusCode = 3018;
        }
    }
}
