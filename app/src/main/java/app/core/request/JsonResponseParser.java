/*
 * Parses an ApiResponse body as JSON, caches the object on the response, and accepts it only when
 * "stat" is 0.
 */
package app.core.request;

import app.core.error.CodedApiException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser {
    public JSONObject parse(ApiResponse apiResponse) throws CodedApiException {
        try {
            JSONObject json;
            if (apiResponse.json instanceof JSONObject) {
                json = (JSONObject) apiResponse.json;
            } else {
                json = new JSONObject(apiResponse.body);
                apiResponse.json = json;
            }
            // A missing or non-numeric "stat" falls back to 3018, so the body {} fails with
            // CodedApiException(3018), while {"stat":0} is returned.
            int optInt = json.optInt("stat", 3018);
            if (optInt == 0) {
                return json;
            }
            throw new CodedApiException(optInt);
        } catch (JSONException e) {
            throw new CodedApiException(3018, e);
        }
    }
}
