/*
 * Reads the JSON body of an API response and turns a non-zero status field into an ApiException.
 * The parsed body is cached on the response, so later reads do not parse it again.
 */
package app.feed.data;

import app.core.error.ApiException;
import app.core.request.ApiResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponseParser {
    public void checkStatus(ApiResponse response) throws ApiException {
        final JSONObject json = getJsonBody(response);
        // A missing stat falls back to 3018, so a body without one counts as a failure; only 0
        // passes.
        final int status = json.optInt("stat", 3018);
        if (status != 0) {
            throw new ApiException(status);
        }
    }

    public JSONObject getJsonBody(ApiResponse response) throws ApiException {
        final Object jsonBody = response.json;
        JSONObject json;
        if (jsonBody instanceof JSONObject) {
            json = (JSONObject) jsonBody;
        } else {
            try {
                json = new JSONObject(response.body);
            } catch (JSONException e) {
                throw new ApiException(3018);
            }
            response.json = json;
        }
        return json;
    }
}
